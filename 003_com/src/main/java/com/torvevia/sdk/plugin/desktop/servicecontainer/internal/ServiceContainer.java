package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;

/**
 * A service container of the InfoStore.
 */
class ServiceContainer extends AbstractInfoObject implements IServiceContainer
{
	public String getServerKind() throws SDKException
	{
		return properties().getString(PropertyIDs.SI_SERVER_KIND);
	}
}
