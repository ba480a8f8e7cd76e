/*
 * A keyed set of report objects backed by a property bag. add builds a DataReportObject, fills it
 * through initialize and hands it to the inherited addNewObjectToCollection.
 * createCollectionObject wraps an existing bag entry by index when the set is read back.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IDataReportObject;
import com.torvevia.sdk.plugin.desktop.qaaws.IDataReportObjects;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DataReportObjects extends AbstractSDKSet implements
		IDataReportObjects {
	public DataReportObjects(PropertyBag bag) {
		// The element count is kept under SI_TOTAL, and elements are keyed by
		// DataReportObject.KEY_ID.
		super(bag, PropertyIDs.SI_TOTAL, DataReportObject.KEY_ID, false);
	}

	public IDataReportObject add(String universeName, String universeCuid,
			String name, String internalName, String id, String type,
			String formulae, int qualification, int expressionType, boolean isExtraFilter,
			boolean isMandatory, boolean isFilterBlock, boolean isSelected) {
		DataReportObject param = new DataReportObject();
		
		param.initialize(universeName, universeCuid, name, internalName, id, type, formulae, qualification, expressionType, isExtraFilter, isMandatory, isFilterBlock, isSelected);
		
		// Returns null when the collection refuses the element, so callers must check the result
		// before using it.
		if (addNewObjectToCollection(param))
			return param;
		else
			return null;
	}

	protected Object createCollectionObject(int index) {
		// Each read builds a fresh wrapper around the entry's own property bag rather than
		// returning a cached object.
		return new DataReportObject((IProperties) m_bag.get(index));
	}
}
