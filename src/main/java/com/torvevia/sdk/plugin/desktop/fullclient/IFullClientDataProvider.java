package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

import java.util.Date;

/**
 * A data provider of a full-client document: its source, size and last refresh.
 */
public interface IFullClientDataProvider
{
    public String getName() throws SDKException;

    public String getType() throws SDKException;

    public String getSourceName() throws SDKException;

    public String getSourceID() throws SDKException;

    public int getNbRows() throws SDKException;

    public Date getLastRefreshDate() throws SDKException;

    public int getRefreshDuration() throws SDKException;
}
