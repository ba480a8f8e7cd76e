/*
 * Holds custom mapped attributes as a set in a property bag, keyed by SI_NAME; each element is
 * wrapped in an Attribute that edits the element's bag in place.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute.internal;

import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttribute;
import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttributes;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class Attributes extends AbstractSDKSet<IAttribute> implements
		IAttributes {
	public Attributes(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
	}

	protected IAttribute createCollectionObject(int index) {
		return new Attribute((PropertyBag) m_bag.get(index));
	}

	public IAttribute getAttribute(String name) {
		return get(name);
	}

	public IAttribute addAttribute(String name, String friendlyName)
			throws SDKException {
		// Duplicate names fail with InvalidArg; setName also checks for special characters while
		// the friendly name is checked only for emptiness, and both checks run before the add.
		IAttribute def = get(name);
		if (def != null) {
			throw new SDKException.InvalidArg(name);
		}
		Attribute newDef = new Attribute();
		newDef.setName(name);
		newDef.setFriendlyName(friendlyName);
		addNewObjectToCollection(newDef);
		def = newDef;
		return def;
	}

	public boolean removeAttribute(String name) {
		return remove(name);
	}
}
