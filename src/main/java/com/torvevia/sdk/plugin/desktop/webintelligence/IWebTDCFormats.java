package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The set of IWebTDCFormat of the Web Intelligence application.
 */
public interface IWebTDCFormats extends ISDKSet
{
    public IWebTDCFormat add(int dataOption);
}
