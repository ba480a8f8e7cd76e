package com.torvevia.sdk.plugin.desktop.pquery;

/**
 * Enum to specify the supported creators of a persistence query
 */
public enum CreatorEnum
{
	WEBI("WebI"),
	PIONEER_WEB("Pioneer Web"),
	PIONEER_OFFICE("Pioneer Office");

	private String creator;

	CreatorEnum(String creator)
	{
		this.creator = creator;
	}

	/**
	 * Returns the display text, such as "Pioneer Web", not the constant name.
	 */
	public String getCreator()
	{
		return this.creator;
	}

}
