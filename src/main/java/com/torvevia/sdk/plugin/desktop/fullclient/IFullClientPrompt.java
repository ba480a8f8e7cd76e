package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * A prompt of a full-client document: its values and the data providers that use it.
 */
public interface IFullClientPrompt
{
    public String getName() throws SDKException;

    public List getValues() throws SDKException;

    public List getDataProviders() throws SDKException;
}
