/*
 * An input list-of-values parameter kept in an IProperties bag as four strings: the id, the object
 * name, and a nested LOV id and name. The id, not the object name, is stored under SI_NAME, which
 * is KEY_ID, so the owning set keys elements by id. Every getter returns an empty string rather
 * than failing when its property is absent. assumeProperties copies the values that are present
 * into a target bag and then switches to it.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputLovParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class InputLovParameter implements IInputLovParameter, ISDKElement {
	static final Integer KEY_ID = PropertyIDs.SI_NAME;

	private IProperties properties;

	InputLovParameter(IProperties properties) {
		this.properties = properties;
	}

	InputLovParameter() {
		this.properties = new SDKPropertyBag();
	}

	void checkName(String name) {
	}

	void checkId(String id) {
	}

	/**
	 * The object name comes first and the id second, matching how InputLovParameters.add passes
	 * its name and id.
	 */
	void initialize(String objectName, String id, String nestedLovID,
			String nestedLovName) {
		checkName(objectName);
		checkId(id);

		// For initialize("Country", "7", …), getId returns "7" read from SI_NAME and getName
		// returns "Country" read from SI_OBJECT_NAME.
		properties.setProperty(PropertyIDs.SI_NAME, id);
		properties.setProperty("SI_OBJECT_NAME", objectName);
		properties.setProperty("SI_INPUT_NESTEDLOV_ID", nestedLovID);
		properties.setProperty("SI_INPUT_NESTEDLOV_NAME", nestedLovName);
	}

	public void assumeProperties(IProperties bag) {
		copyProperty(PropertyIDs.SI_NAME, bag);
		copyProperty("SI_OBJECT_NAME", bag);
		copyProperty("SI_INPUT_NESTEDLOV_ID", bag);
		copyProperty("SI_INPUT_NESTEDLOV_NAME", bag);

		// From here on this element reads and writes only the adopted bag.
		this.properties = bag;
	}

	/**
	 * Merges the given properties into the current bag, overwriting entries with the same id.
	 */
	public void copy(IProperties properties) {
		this.properties.putAll(properties);
	}
	
	public String getName() {
		Property prop = (Property) properties.getProperty("SI_OBJECT_NAME");
		// A missing property gives "" rather than null, so callers cannot tell an absent name from
		// an empty one.
		if (prop == null ) return "";
		return prop.getString();
	}

	public String getId() {
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		if (prop == null ) return "";
		return prop.getString();
	}

	public String getNestedLovID() {
		Property prop = (Property) properties.getProperty("SI_INPUT_NESTEDLOV_ID");
		if (prop == null ) return "";
		return prop.getString();
	}

	public String getNestedName() {
		Property prop = (Property) properties.getProperty("SI_INPUT_NESTEDLOV_NAME");
		if (prop == null ) return "";
		return prop.getString();
	}

	/**
	 * Properties not present are skipped, so the target keeps any value it already had under that
	 * id.
	 */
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
