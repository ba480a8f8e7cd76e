/*
 * Reads a service container's server kind from a string property and the ids of the services it
 * hosts from its SI_SERVICES bag.
 */
package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import java.util.LinkedHashSet;
import java.util.Set;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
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

	/** The ids of the services listed under SI_SERVICES. */
	public Set<Integer> getServices() throws SDKException
	{
		Set<Integer> ids = new LinkedHashSet<Integer>();
		// The SI_SERVICES id is obtained from IDHelper.define on every call instead of being kept
		// in a field.
		PropertyBag services = ((PropertyBag) properties()).getPropertyBag(IDHelper.define("SI_SERVICES"));
		// Entries are read in order under keys 1 to SI_TOTAL. A missing bag gives an empty set,
		// and duplicate ids collapse into one.
		for (int i = 1; services != null && i <= services.getInt(PropertyIDs.SI_TOTAL); i++)
			ids.add(services.getInt(i));
		return ids;
	}
}
