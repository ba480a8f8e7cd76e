package com.torvevia.sdk.plugin.desktop.custommappedattribute.internal;

import com.dranetor.celib.misc.StringUtil;
import com.dranetor.sdk.exception.SDKException;

/**
 * Checks the names given to custom mapped attributes and their sources.
 */
class StringChecker
{
	/**
	 * Refuses a null or blank string.
	 */
	static void checkEmptyString(String s) throws SDKException
	{
		if (StringUtil.isNullOrBlank(s))
			throw new SDKException.InvalidArg(s);
	}

	/**
	 * Refuses a name holding anything but letters, digits and underscores (blanks around it aside).
	 */
	static void checkSpecialCharacter(String s) throws SDKException
	{
		String name = s.trim();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
				throw new SDKException.InvalidArg(s);
		}
	}
}
