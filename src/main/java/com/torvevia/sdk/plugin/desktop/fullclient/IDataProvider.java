package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

/**
 * A data provider of a full-client prompt.
 */
public interface IDataProvider
{
    public String getID() throws SDKException;

    public String getName() throws SDKException;
}
