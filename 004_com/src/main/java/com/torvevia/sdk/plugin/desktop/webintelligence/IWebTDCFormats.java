package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The formats of the Web Intelligence application, one per data option.
 */
public interface IWebTDCFormats extends ISDKSet
{
    public IWebTDCFormat add(int dataOption) throws SDKException;
}
