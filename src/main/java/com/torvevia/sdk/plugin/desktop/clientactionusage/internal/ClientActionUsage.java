/*
 * Implements a client action usage as an info object. Display name and tooltip are per-locale
 * strings read and written through ClientActionUtils, while context path, icon URL and custom data
 * are plain string properties. The related actions and containers are each exposed as a relatives
 * collection that is created on first request and then cached in its own field. All getters and
 * setters work directly on the inherited property set, and nothing else is shared between them.
 */
package com.torvevia.sdk.plugin.desktop.clientactionusage.internal;

import com.torvevia.sdk.plugin.desktop.clientaction.internal.ClientActionUtils;
import com.torvevia.sdk.plugin.desktop.clientactionusage.IClientActionUsage;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Locale;

public class ClientActionUsage extends AbstractInfoObject implements
		IClientActionUsage
{
	/**
	 * Both collection fields start null and are filled independently by getActions and
	 * getContainers.
	 */
	private Collection m_actions;

	private Collection m_containers;

	public String getDisplayName(Locale l) throws SDKException
	{
		// The locale is passed with the whole property, so choosing which stored string comes back
		// is left to ClientActionUtils.
		return ClientActionUtils.getLocalizedStringProp(super
				.getProperty(PropertyIDs.SI_DISPLAY_NAME), l);
	}

	public void setDisplayName(Locale l, String val) throws SDKException
	{
		ClientActionUtils.setLocalizedStringProp(super
				.getProperty(PropertyIDs.SI_DISPLAY_NAME), l, val);
	}

	public String getTooltip(Locale l) throws SDKException
	{
		return ClientActionUtils.getLocalizedStringProp(super
				.getProperty(PropertyIDs.SI_TOOLTIP), l);
	}

	public void setTooltip(Locale l, String val) throws SDKException
	{
		ClientActionUtils.setLocalizedStringProp(super
				.getProperty(PropertyIDs.SI_TOOLTIP), l, val);
	}

	public String getContextPath() throws SDKException
	{
		// Returns null both when the property is absent and when its value is null; a non-String
		// value raises ClassCastException at the cast.
		IProperty prop = super.getProperty(PropertyIDs.SI_CONTEXT_PATH);
		if (prop != null)
		{
			String s = (String) prop.getValue();
			if (s != null)
			{
				return s;
			}
		}
		return null;
	}
	
	public void setContextPath(String val) throws SDKException
	{	
		super.setProperty(PropertyIDs.SI_CONTEXT_PATH, val);	
	}

	public String getIconUrl() throws SDKException
	{
		IProperty prop = super.getProperty(PropertyIDs.SI_ICON_URL);
		if (prop != null)
		{
			String s = (String) prop.getValue();
			if (s != null)
			{
				return s;
			}
		}
		return null;
	}
	
	public void setIconUrl(String val) throws SDKException
	{	
		super.setProperty(PropertyIDs.SI_ICON_URL, val);	
	}

	public Collection getActions() throws SDKException
	{
		if (m_actions == null)
		{
			// isNew() is read only on this first call, so a later change to it does not rebuild
			// the cached collection.
			m_actions = new ObjectRelatives();
			((ObjectRelatives) m_actions).initialize(
					PropertyIDs.SI_USAGE_ACTIONS, properties(), false, isNew());
		}
		return m_actions;
	}

	public Collection getContainers() throws SDKException
	{
		if (m_containers == null)
		{
			m_containers = new ObjectRelatives();
			((ObjectRelatives) m_containers).initialize(
					PropertyIDs.SI_USAGE_CONTAINERS, properties(), false,
					isNew());
		}
		return m_containers;
	}

	public String getCustomData() throws SDKException
	{
		// Same handling as getContextPath: an absent property or a null value yields null.
		IProperty prop = super.getProperty(PropertyIDs.SI_CUSTOM_DATA);
		if (prop != null)
		{
			String s = (String) prop.getValue();
			if (s != null)
			{
				return s;
			}
		}
		return null;
	}

	public void setCustomData(String val) throws SDKException
	{
		super.setProperty(PropertyIDs.SI_CUSTOM_DATA, val);
	}

}
