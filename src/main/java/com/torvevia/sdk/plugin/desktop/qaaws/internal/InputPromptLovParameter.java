/*
 * A prompt LOV parameter holding a name and a nested container of InputLovParameters. Only the
 * String constructor creates the SI_INPUTLOV_PARAMETERS container, so on an instance built with
 * the no-arg constructor, getInputLovParameters and assumeProperties throw NullPointerException.
 * An instance built over an existing bag depends on that bag already holding both properties.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputLovParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputPromptLovParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class InputPromptLovParameter implements IInputPromptLovParameter,
		ISDKElement {

	static final Integer KEY_ID = PropertyIDs.SI_NAME;

	private IProperties properties;

	InputPromptLovParameter(IProperties properties) {
		this.properties = properties;
	}

	InputPromptLovParameter() {
		this.properties = new SDKPropertyBag();
	}
	public InputPromptLovParameter(String name) {
		this.properties = new SDKPropertyBag();
		properties.add(PropertyIDs.SI_NAME, name, 65536);
		// The container starts with a null value, and its nested bag is later reached through
		// getPropertyBag.
		properties.add("SI_INPUTLOV_PARAMETERS", null, Property.CONTAINER);
	}

	void checkName(String name) {
	}


	/**
	 * InputPromptLovParameters.add calls this right after the String constructor, so it writes the
	 * same name again.
	 */
	void initialize(String objectName) {
		checkName(objectName);
		properties.setProperty(PropertyIDs.SI_NAME, objectName);
	}

	private void copyProperty(Integer id, IProperties bag) {
		IProperty property = properties.getProperty(id);

		if (property == null)
			return;

		bag.setProperty(id, property.getValue());
	}
	
	private void copyProperty(String id, IProperties bag) {
		IProperty property = properties.getProperty(id);

		if (property == null)
			return;

		bag.setProperty(id, property.getValue());
	}

	/**
	 * Unlike the other elements, no null checks are made: both properties must exist or this
	 * throws NullPointerException.
	 */
	public void assumeProperties(IProperties bag) {
		bag.setProperty(PropertyIDs.SI_NAME, this.properties.getProperty(PropertyIDs.SI_NAME).getValue());
		bag.setProperty("SI_INPUTLOV_PARAMETERS", this.properties.getProperty("SI_INPUTLOV_PARAMETERS").getValue());

		this.properties = bag;
	}

	public String getName() {
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		if (prop == null) return "";
		return prop.getString();
	}

	/**
	 * Each call wraps the container's bag in a new InputLovParameters, so parameters added through
	 * any returned set land in the same nested bag.
	 */
	public IInputLovParameters getInputLovParameters() {
		Property prop = (Property) properties.getProperty("SI_INPUTLOV_PARAMETERS");
		return new InputLovParameters(prop.getPropertyBag());
	}

	public void copy(IProperties properties) {
		this.properties.putAll(properties);		
	}
}
