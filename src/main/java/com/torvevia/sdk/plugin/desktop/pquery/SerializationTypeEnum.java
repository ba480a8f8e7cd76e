/*
 * Maps two serialization types to fixed strings returned by getType; unlike ConnectionTypeEnum,
 * there is no lookup from a string back to a constant.
 */
package com.torvevia.sdk.plugin.desktop.pquery;

public enum SerializationTypeEnum{

	XML("XML"), BOQUERY("BOQuery");
	private String type;
	
	SerializationTypeEnum(String type)
	{
		this.type=type;
	}
	
	public String getType()
	{
		return this.type;
	}
	
}
