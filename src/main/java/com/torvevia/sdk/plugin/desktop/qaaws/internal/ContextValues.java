package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * A list of context parameter values.
 */
public class ContextValues extends AbstractSDKList implements List
{

	public ContextValues(PropertyBag propertyBag)
	{
		super(propertyBag, PropertyIDs.SI_TOTAL, null, false, false);
	}

	/**
	 * Appends the raw object and registers it. The method always returns true, so no duplicate
	 * check happens here.
	 */
	public boolean add(Object obj)
	{
		m_bag.add(obj);
		addNewObjectToCollection();
		return true;
	}

	/**
	 * Returns the raw value stored at the given index.
	 * 
	 * @param context
	 *            Index of the element in the collection.
	 */
	protected Object createCollectionObject(int context)
	{
		// Returns the stored value itself, not a wrapper.
		return m_bag.get(context);
	}
}
