package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The content locales of the Web Intelligence application.
 */
public interface IWebIntelligenceBase
{
    public String[] getContentLocales() throws SDKException;
}
