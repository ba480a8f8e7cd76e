/*
 * Holds one output parameter as a property bag with three entries: name, input id and value type.
 * A new instance starts with an empty bag that initialize fills, while an instance built from an
 * existing bag reads that bag directly. assumeProperties moves the current values into a bag
 * supplied by the caller and then adopts it, so later reads and writes go to that bag.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IOutputParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
* The implementation of the {@link IOutputParameter} interface.
*/	
public class OutputParameter implements IOutputParameter, ISDKElement
{
	private IProperties properties;

	/**
	 * OutputParameters passes this as its key property, so entries in that collection are keyed by
	 * name.
	 */
	static final Integer KEY_ID = PropertyIDs.SI_NAME;

	/**
	* @param properties - IProperties to be used for initialization
	*/		
	OutputParameter(IProperties properties)
	{
		this.properties = properties;
	}

	/**
	* The empty and default constructor
	*/		
	OutputParameter()
	{
		this.properties = new SDKPropertyBag();
	}

	/**
	* @param name - Name of the OutputParameter that is to be used.
	*/
    void checkName(String name)
    {
    }

	/**
	* @param id - Id value of the OutputParameter that is to be used.
	*/
    void checkId(String id)
    {
    }
	
	void initialize(String name, String id, String value_type)
	{
		checkName(name);
		checkId(id);

		// The name uses the shared numeric property id, while the input id and value type are
		// stored under string keys.
		this.properties.setProperty(PropertyIDs.SI_NAME, name);
		this.properties.setProperty("SI_INPUT_ID", id);
		this.properties.setProperty("SI_VALUE_TYPE", value_type);
	}

	public void assumeProperties(IProperties bag)
	{
		copyProperty(PropertyIDs.SI_NAME, bag);
		copyProperty("SI_INPUT_ID", bag);
		copyProperty("SI_VALUE_TYPE", bag);

		// The swap must come after the copies, because copyProperty reads from the old bag.
		this.properties = bag;
	}
	
	public void copy( IProperties properties )
	{
		properties.putAll(this.properties);
	}	

	@Override
	public String getName()
	{
		// There is no null check, so the name must already be set or this call fails.
		Property prop = (Property)this.properties.getProperty(PropertyIDs.SI_NAME);
		return prop.getString();
	}

	@Override
	public String getId()
	{
		Property prop = (Property)this.properties.getProperty("SI_INPUT_ID");
		return prop.getString();
	}
	
	@Override
	public String getValueType()
	{
		Property prop = (Property)this.properties.getProperty("SI_VALUE_TYPE");
		return prop.getString();
	}

	/**
	 * A value is copied only when the source has it, so an absent entry leaves the target's value
	 * untouched.
	 */
	private void copyProperty(Integer id, IProperties bag)
	{
		IProperty prop = this.properties.getProperty(id);
		if(null != prop)
		{
			bag.setProperty(id, prop.getValue());
		}
	}

	private void copyProperty(String id, IProperties bag)
	{
		IProperty prop = this.properties.getProperty(id);
		if(null != prop)
		{
			bag.setProperty(id, prop.getValue());
		}

	}
}
