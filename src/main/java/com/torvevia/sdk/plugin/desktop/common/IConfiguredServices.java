package com.torvevia.sdk.plugin.desktop.common;

import java.util.Iterator;

import com.dranetor.sdk.exception.SDKException;

/**
 * The IConfiguredServices plugin API: the services a server hosts.
 */
public interface IConfiguredServices
{
	public Iterator iterator();

	public IConfiguredService add(int serviceId) throws SDKException;

	public IConfiguredService get(int serviceId) throws SDKException;

	public java.util.Set getConfiguredServiceIDs() throws SDKException;
}
