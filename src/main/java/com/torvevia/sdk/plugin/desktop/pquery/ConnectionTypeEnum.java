package com.torvevia.sdk.plugin.desktop.pquery;

public enum ConnectionTypeEnum
{
	OLAP("OLAP"),
	RELATIONAL("Relational");

	private String type;

	ConnectionTypeEnum(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return this.type;
	}

	/**
	 * @param type
	 * returns the Associated Enum from the String
	 * @return the matching enum, or null if none matches
	 */
	public static ConnectionTypeEnum getType(String type)
	{
		ConnectionTypeEnum cte = null;
		// Matching ignores case, so "olap" and "RELATIONAL" both resolve. A null or any other
		// string returns null.
		if(OLAP.getType().equalsIgnoreCase(type))
		{
			cte =OLAP;
		}
		else if(RELATIONAL.getType().equalsIgnoreCase(type))
		{
			cte = RELATIONAL;
		}
		return cte;
	}
}
