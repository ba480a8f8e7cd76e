/*
 * Immutable pair of name and value strings, both fixed at construction and read through getters.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

public class UserSetting
{
	private String	_name	= null;
	private String	_value	= null;

	public UserSetting(String name, String value)
	{
		_name = name;
		_value = value;
	}
	public String getName()
	{
		return _name;
	}
	public String getValue()
	{
		return _value;
	}

}
