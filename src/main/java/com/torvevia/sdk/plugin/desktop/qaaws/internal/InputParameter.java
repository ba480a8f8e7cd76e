/*
 * An input parameter whose name, input id, prompt type, value type and index-aware flag are kept
 * in an IProperties bag. Unlike InputLovParameter, the name is stored under SI_NAME and the id
 * under SI_INPUT_ID, so the owning set keys elements by name. Getters cast and read the property
 * directly, so each throws NullPointerException when its property is missing. assumeProperties
 * copies the values that are present into a target bag and then adopts it.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class InputParameter implements IInputParameter, ISDKElement {
	static final Integer KEY_ID = PropertyIDs.SI_NAME;

	private IProperties properties;

	InputParameter(IProperties properties) {
		this.properties = properties;
	}

	InputParameter() {
		this.properties = new SDKPropertyBag();
	}

	void checkName(String name) {
	}

	void checkId(String id) {
	}

	void initialize(String name, String id, String promptType,
			String valueType, boolean indexAware) {
		checkName(name);
		checkId(id);

		properties.setProperty(PropertyIDs.SI_NAME, name);
		properties.setProperty("SI_INPUT_ID", id);
		properties.setProperty("SI_PROMPT_TYPE", promptType);
		properties.setProperty("SI_VALUE_TYPE", valueType);
		// The boolean is stored as a property value and read back by getIndexAware through
		// getBoolean.
		properties.setProperty("SI_INDEX_AWARE", indexAware);
	}

	/**
	 * Absent properties are skipped rather than written as null; after the switch this element
	 * works only on bag.
	 */
	public void assumeProperties(IProperties bag) {
		copyProperty(PropertyIDs.SI_NAME, bag);
		copyProperty("SI_INPUT_ID", bag);
		copyProperty("SI_PROMPT_TYPE", bag);
		copyProperty("SI_VALUE_TYPE", bag);
		copyProperty("SI_INDEX_AWARE", bag);

		this.properties = bag;
	}

	/**
	 * Merges the given properties into the current bag, overwriting entries with the same id.
	 */
	public void copy(IProperties properties) {
		this.properties.putAll(properties);
	}

	public String getName() {
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		return prop.getString();
	}

	public String getId() {
		Property prop = (Property) properties.getProperty("SI_INPUT_ID");
		return prop.getString();
	}

	public String getPromptType() {
		Property prop = (Property) properties.getProperty("SI_PROMPT_TYPE");
		return prop.getString();
	}

	/**
	 * A missing SI_INDEX_AWARE throws NullPointerException rather than yielding false.
	 */
	public boolean getIndexAware() {
		Property prop = (Property) properties.getProperty("SI_INDEX_AWARE");
		return prop.getBoolean();
	}

	public String getValueType() {
		Property prop = (Property) properties.getProperty("SI_VALUE_TYPE");
		return prop.getString();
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
}
