package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The IConfiguredService plugin API: a service hosted by a server with
 * its configuration.
 */
public interface IConfiguredService
{
	public String getCUID() throws SDKException;

	public IConfigProperties getConfigProps() throws SDKException;

	public IActualConfigProperties getActualConfigProps() throws SDKException;
}
