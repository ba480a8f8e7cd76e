package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * The destinations a server delivers to, by destination plugin prog ID.
 */
public interface IServerDestinations
{
	public Set getDestinationProgIDs() throws SDKException;

	public Object getServerDestination(String progID) throws SDKException;
}
