package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * The document prompts, created when asked for and missing.
 */
public interface IInternalWebIntelligenceProcessingInfo
{
	public IWebiPrompts getPrompts(boolean create) throws SDKException;
}
