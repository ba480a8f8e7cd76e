package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The formats of the Web Intelligence application.
 */
public interface IWebIntelligenceTDC
{
    public IWebTDCFormats getFormats() throws SDKException;
}
