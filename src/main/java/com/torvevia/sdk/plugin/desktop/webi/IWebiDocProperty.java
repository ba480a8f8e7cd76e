package com.torvevia.sdk.plugin.desktop.webi;

/**
 * One WEBI_PROP entry: a name and its value.
 */
public interface IWebiDocProperty
{
	public String getName();

	public String getValue();

	public void setValue(String value);
}
