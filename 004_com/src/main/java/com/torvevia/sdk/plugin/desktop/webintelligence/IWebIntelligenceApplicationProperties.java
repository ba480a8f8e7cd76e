package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * The application properties of the Web Intelligence application, by 1-based position and by ID.
 */
public interface IWebIntelligenceApplicationProperties
{
    public int getPropertiesCount() throws SDKException;

    public String getPropertyID(int index) throws SDKException;

    public String getProperty(String id) throws SDKException;
}
