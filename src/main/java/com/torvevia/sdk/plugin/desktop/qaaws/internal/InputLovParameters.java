/*
 * A set of input LOV parameters keyed by id and backed by a property bag. add creates and
 * initializes a parameter before handing it to addNewObjectToCollection, and
 * createCollectionObject rewraps a stored entry by index.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputLovParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputLovParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class InputLovParameters extends AbstractSDKSet implements
		IInputLovParameters {
	InputLovParameters(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, InputLovParameter.KEY_ID, false);
	}

	/**
	 * name becomes the object name and id becomes the key stored under SI_NAME.
	 */
	public IInputLovParameter add(String name, String id, String nestedLovId,
			String nestedLovName) {
		InputLovParameter param = new InputLovParameter();
		param.initialize(name, id, nestedLovId, nestedLovName);
		// Returns null when the collection refuses the parameter.
		if (addNewObjectToCollection(param))
			return param;
		else
			return null;
	}

	protected Object createCollectionObject(int index) {
		return new InputLovParameter((IProperties) m_bag.get(index));
	}

}
