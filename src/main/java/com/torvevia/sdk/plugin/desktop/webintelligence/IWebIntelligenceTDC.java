package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The Web Intelligence application: its table data formats.
 */
public interface IWebIntelligenceTDC
{
    public IWebTDCFormats getFormats() throws SDKException;
}
