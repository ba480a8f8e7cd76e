/*
 * A data source parameter whose name, class name, value type, default value and value list live in
 * an IProperties bag, not in fields. A new instance starts with its own SDKPropertyBag and is
 * filled by initialize, while the package constructor wraps an existing bag and reads it directly.
 * assumeProperties writes the current values into a target bag and then switches to that bag.
 * Getters cast each property to Property and read it, and getValues wraps the SI_VALUES array in a
 * DataSourceParameterValues list.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IDataSourceParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

public class DataSourceParameter implements IDataSourceParameter, ISDKElement {
	/**
	 * The property DataSourceParameters uses as the element key, so parameters in one set are told
	 * apart by name.
	 */
	static final Integer KEY_ID = PropertyIDs.SI_NAME;
	private IProperties properties;

	DataSourceParameter(IProperties properties) {
		this.properties = properties;
	}

	DataSourceParameter() {
		properties = new SDKPropertyBag();
	}

	void checkName(String name) {
	}

	/**
	 * values must not be null, because values.size() is called on it below and would throw
	 * NullPointerException.
	 */
	void initialize(String name, String class_name, String valueType,
			Object defaultValue, List values) {
		checkName(name);

		properties.setProperty(PropertyIDs.SI_NAME, name);
		properties.setProperty("SI_CLASS_NAME", class_name);
		properties.setProperty("SI_VALUE_TYPE", valueType);
		properties.setProperty("SI_DEFAULTVALUE", defaultValue);
		properties.setProperty("SI_VALUES", values);

		// The cast requires the backing bag to be a PropertyBag; any other IProperties
		// implementation throws ClassCastException here.
		PropertyBag propertyBag = (PropertyBag) properties;
		Property prop = propertyBag.addArray("SI_VALUES");
		PropertyBag paramBag = prop.getPropertyBag();
		DataSourceParameterValues cv = new DataSourceParameterValues(paramBag);

		// Values are added in list order, so for values [a, b] the array holds a at index 0 and b
		// at index 1.
		for (int i = 0; i < values.size(); i++)
		{
			cv.add(values.get(i));
		}
	}

	/**
	 * Only properties present in the current bag are written, so a missing default value is not
	 * written as null; afterwards all reads and writes go to bag.
	 */
	public void assumeProperties(IProperties bag) {
		copyProperty(PropertyIDs.SI_NAME, bag);
		copyProperty("SI_CLASS_NAME", bag);
		copyProperty("SI_VALUE_TYPE", bag);
		copyProperty("SI_DEFAULTVALUE", bag);
		copyProperty("SI_VALUES", bag);
		this.properties = bag;
	}

	/**
	 * Merges the given properties into the current bag, overwriting entries with the same id.
	 */
	public void copy(IProperties properties) {
		this.properties.putAll(properties);
	}

	/**
	 * Throws NullPointerException if SI_NAME is absent, unlike getDefaultValue, which returns null
	 * for a missing property.
	 */
	public String getName() {
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		return prop.getString();
	}

	public String getClassName() {
		Property prop = (Property) properties.getProperty("SI_CLASS_NAME");
		return prop.getString();
	}

	public Object getDefaultValue() {
		Property prop = (Property) properties.getProperty("SI_DEFAULTVALUE");
		if (prop == null)
			return null;
		return prop.getValue();
	}

	/**
	 * Reading can change the bag: if SI_VALUES is absent, an empty array is created first, so
	 * later reads see the same array.
	 */
	public List getValues() {
		PropertyBag propertyBag = (PropertyBag) properties;
		PropertyBag paramBag = propertyBag
				.getPropertyBag("SI_VALUES");

		if (paramBag == null) {
			Property prop = propertyBag.addArray("SI_VALUES");
			paramBag = prop.getPropertyBag();
		}

		return (List) new DataSourceParameterValues(paramBag);
	}

	public String getValueType() {
		Property prop = (Property) properties.getProperty("SI_VALUE_TYPE");
		return prop.getString();
	}

	/**
	 * Two overloads exist because property ids are either Integer constants from PropertyIDs or
	 * String names.
	 */
	private void copyProperty(Integer id, IProperties bag) {
		IProperty property = properties.getProperty(id);
		if (property != null) {
			bag.setProperty(id, property.getValue());
		}
	}

	private void copyProperty(String id, IProperties bag) {
		IProperty property = properties.getProperty(id);
		if (property != null)
			bag.setProperty(id, property.getValue());
	}
}
