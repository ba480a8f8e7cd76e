package com.torvevia.sdk.plugin.desktop.pquery;

/**
 * Enum to specify the client types whose specific ("transitional") query content a persistence
 * query holds, next to the common content.
 */
public enum QueryTypeEnum
{
	WEB("Web"),
	OFFICE("Office");

	private String type;

	QueryTypeEnum(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return this.type;
	}
}
