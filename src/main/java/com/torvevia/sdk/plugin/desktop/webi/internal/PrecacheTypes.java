package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.webi.IPrecacheTypes;

/**
 * The precache outputs of a document, over their bag.
 */
public class PrecacheTypes implements IPrecacheTypes
{
	private final PropertyBag m_bag;

	public PrecacheTypes(PropertyBag bag)
	{
		m_bag = bag;
	}
}
