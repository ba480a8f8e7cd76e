package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The Web Intelligence application: its settings, numbered from 1, by property name.
 */
public interface IWebIntelligenceApplicationProperties
{
    public int getPropertiesCount() throws SDKException;

    public String getPropertyID(int index) throws SDKException;

    public String getProperty(String propertyID) throws SDKException;
}
