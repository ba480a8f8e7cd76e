package com.torvevia.sdk.plugin.desktop.servicecontainer;

import java.util.Set;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A service container: the kind of server that hosts services.
 */
public interface IServiceContainer extends IInfoObject
{
	public String getServerKind() throws SDKException;

	/** The ids of the services the container hosts. */
	public Set<Integer> getServices() throws SDKException;
}
