package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

/**
 * The processing info of a full-client document: its prompts.
 */
public interface IFullClientProcessingInfo
{
    public IFullClientPrompts getPrompts() throws SDKException;
}
