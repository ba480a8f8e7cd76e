package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.internal.Metrics;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The metrics of a server (SI_METRICS): one bag per service interface, named by SI_NAME, holding
 * its metrics under SI_METRICS.
 */
class ServerMetrics implements IServerMetrics
{
	private final PropertyBag m_bag;

	ServerMetrics(PropertyBag bag)
	{
		m_bag = bag;
	}

	public Set getServiceInterfaceNames()
	{
		Set names = new LinkedHashSet();
		for (Iterator it = interfaces(); it.hasNext();)
			names.add(((PropertyBag) it.next()).getString(PropertyIDs.SI_NAME));
		return names;
	}

	/**
	 * The metrics of that service interface, or null when the server reports none.
	 */
	public IMetrics getMetrics(String serviceInterfaceName)
	{
		for (Iterator it = interfaces(); it.hasNext();)
		{
			PropertyBag bag = (PropertyBag) it.next();
			if (serviceInterfaceName.equals(bag.getString(PropertyIDs.SI_NAME)) && bag.getPropertyBag(PropertyIDs.SI_METRICS) != null)
				return new Metrics(bag);
		}
		return null;
	}

	private Iterator interfaces()
	{
		Set bags = new LinkedHashSet();
		if (m_bag != null)
		{
			for (Iterator it = m_bag.allIterator(); it.hasNext();)
			{
				Property p = (Property) it.next();
				if (p.isContainer())
					bags.add(p.getPropertyBag());
			}
		}
		return bags.iterator();
	}
}
