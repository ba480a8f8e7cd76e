/*
 * Implements a client action set whose page type is held in one string property and whose member
 * actions form a lazily built relatives collection over the object's properties. Relationship
 * resets remap that collection after the inherited relationships.
 */
package com.torvevia.sdk.plugin.desktop.clientactionset.internal;

import com.torvevia.sdk.plugin.desktop.clientaction.internal.AbstractClientActionCore;
import com.torvevia.sdk.plugin.desktop.clientactionset.IClientActionSet;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Map;

public class ClientActionSet extends AbstractClientActionCore implements
		IClientActionSet
{
	/**
	 * Null until getActions first runs; after that, every call returns this same collection.
	 */
	private Collection m_actions;

	public String getPageType() throws SDKException
	{
		return getStringProp(PropertyIDs.SI_PAGE_TYPE);
	}

	public void setPageType(String val) throws SDKException
	{
		setAppliedProp(PropertyIDs.SI_PAGE_TYPE, val);
	}

	public Collection getActions() throws SDKException
	{
		if (m_actions == null)
		{
			m_actions = new ObjectRelatives();
			((ObjectRelatives) m_actions).initialize(
					PropertyIDs.SI_ACTION_SET_ACTIONS, properties(), true,
					isNew());
		}
		return m_actions;
	}

	protected void resetRelationships(Map cuidToIdMap) throws SDKException
	{
		super.resetRelationships(cuidToIdMap);
		// getActions is called rather than reading the field, so the collection exists even if it
		// was never requested before.
		resetRelationship(PropertyIDs.SI_ACTION_SET_ACTIONS, getActions(),
				cuidToIdMap);
	}
}
