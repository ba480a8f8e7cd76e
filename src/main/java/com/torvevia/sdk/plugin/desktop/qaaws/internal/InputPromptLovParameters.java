/*
 * An ordered, unkeyed list of prompt LOV parameters backed by a property bag. add builds a
 * parameter with its nested container and appends it, and createCollectionObject rewraps a stored
 * entry by index.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputPromptLovParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputPromptLovParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class InputPromptLovParameters extends AbstractSDKList implements
	IInputPromptLovParameters {

	InputPromptLovParameters(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);
	}

	/**
	 * The result of addNewObjectToCollection is ignored, so this always returns the new parameter,
	 * unlike the set add methods, which can return null.
	 */
	public IInputPromptLovParameter add(String name) {

		InputPromptLovParameter param = new InputPromptLovParameter(name);
		param.initialize(name);
		this.addNewObjectToCollection(param);
		return param;
	}

	protected Object createCollectionObject(int index) {
		return new InputPromptLovParameter((IProperties) m_bag.get(index));
	}
}
