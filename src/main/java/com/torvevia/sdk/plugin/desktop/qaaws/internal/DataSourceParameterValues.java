/*
 * A List view over the property bag array that holds a parameter's raw values. add appends the
 * object to the bag and then updates the inherited collection bookkeeping, and reads return the
 * stored bag entry unwrapped.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class DataSourceParameterValues extends AbstractSDKList implements
		List {
	public DataSourceParameterValues(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);
	}

	/**
	 * Always returns true, whatever the inherited step does.
	 */
	public boolean add(Object o) {
		m_bag.add(o);
		super.addNewObjectToCollection();
		return true;
	}

	protected Object createCollectionObject(int index) {
		return m_bag.get(index);
	}
}
