package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The container of a server with its configuration.
 */
public interface IConfiguredContainer
{
	public IConfigProperties getConfigProps() throws SDKException;
}
