/*
 * A set of input parameters keyed by name and backed by a property bag. add creates and
 * initializes an InputParameter before passing it to addNewObjectToCollection, and
 * createCollectionObject rewraps a stored entry by index.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class InputParameters extends AbstractSDKSet implements
		IInputParameters {
	public InputParameters(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, InputParameter.KEY_ID, false);
	}

	/**
	 * name is the key, so a parameter's id need not be unique within the set.
	 */
	public IInputParameter add(String name, String id, String promptType,
			String valueType, boolean indexAware) {
		InputParameter param = new InputParameter();
		param.initialize(name, id, promptType, valueType, indexAware);
		// Returns null when the collection refuses the parameter.
		if (addNewObjectToCollection(param))
			return param;
		else
			return null;
	}

	protected Object createCollectionObject(int index) {
		return new InputParameter((IProperties) m_bag.get(index));
	}

}
