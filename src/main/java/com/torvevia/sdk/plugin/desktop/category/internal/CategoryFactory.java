/*
 * Builds the desktop category plugin. The kind string set by the constructor names the plugin in
 * error messages and is also returned as its localized name.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the desktop plugin objects of kind Category (and, through its subclass, PersonalCategory).
 */
public class CategoryFactory implements IPluginFactory
{
	private final String m_kind;

	public CategoryFactory()
	{
		this("Category");
	}

	CategoryFactory(String kind)
	{
		m_kind = kind;
	}

	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop"))
		{
			return new Category();
		}
		// Any other type fails; for example, makePlugin("web") on a PersonalCategoryFactory
		// reports a name ending in ".PersonalCategory.web".
		throw new SDKException.PluginNotFound("CrystalEnterprise." + m_kind + "." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		return m_kind;
	}
}
