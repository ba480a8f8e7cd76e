/*
 * A keyed set of data source parameters backed by a property bag. add creates a parameter,
 * initializes it and passes it to addNewObjectToCollection. createCollectionObject rewraps an
 * existing entry by index when the set is read.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IDataSourceParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IDataSourceParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class DataSourceParameters extends AbstractSDKSet implements
		IDataSourceParameters {
	/**
	 * Package-private, so only code in this package creates the set over a bag.
	 */
	DataSourceParameters(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, DataSourceParameter.KEY_ID, false);
	}

	public IDataSourceParameter add(String name, String class_name,
			String valueType, Object defaultValue, List values) {
		DataSourceParameter param = new DataSourceParameter();
		param.initialize(name, class_name, valueType, defaultValue, values);
		// Returns null when the collection refuses the parameter, so the caller must check the
		// result.
		if (addNewObjectToCollection(param))
			return param;
		else
			return null;
	}

	protected Object createCollectionObject(int index) {
		return new DataSourceParameter((IProperties) m_bag.get(index));
	}
}
