package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The Web Intelligence application: its content locales.
 */
public interface IWebIntelligenceBase
{
    public String[] getContentLocales() throws SDKException;
}
