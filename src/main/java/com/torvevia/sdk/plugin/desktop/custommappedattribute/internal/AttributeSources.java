/*
 * Keeps a custom mapped attribute's sources as a set inside a property bag, keyed by the plugin
 * kind stored as SI_SOURCE. Each element is exposed as an AttributeSource that wraps the element's
 * own bag, so edits made through it land in the set's bag.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute.internal;

import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttributeSource;
import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttributeSources;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AttributeSources extends AbstractSDKSet<IAttributeSource>
		implements IAttributeSources {
	public AttributeSources(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_SOURCE, false);
	}

	protected IAttributeSource createCollectionObject(int index) {
		return new AttributeSource((PropertyBag) m_bag.get(index));
	}

	public IAttributeSource getSource(String pluginKind) {
		return get(pluginKind);
	}

	public IAttributeSource addSource(String pluginKind, String externalName)
			throws SDKException {
		// A kind already present is refused with InvalidArg naming it; both setters run before the
		// add, so if their checks throw, nothing is added.
		IAttributeSource source = get(pluginKind);
		if (source != null) {
			throw new SDKException.InvalidArg(pluginKind);
		}
		AttributeSource newSource = new AttributeSource();
		newSource.setSourceName(pluginKind);
		newSource.setExternalName(externalName);
		addNewObjectToCollection(newSource);
		source = newSource;
		return source;
	}

	public boolean removeSource(String pluginKind) {
		return remove(pluginKind);
	}
}
