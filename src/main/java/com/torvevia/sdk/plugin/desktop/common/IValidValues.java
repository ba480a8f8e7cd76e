package com.torvevia.sdk.plugin.desktop.common;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The values a configuration property accepts; multilingual values are read in a locale.
 */
public interface IValidValues extends List<Object>
{
	public Iterator<Object> iterator(Locale desiredLocale);
	public Object getNonLocalizedValue(Object localizedValue, Locale targetLocale);
	public boolean contains(Object o, Locale l);
	public Object get(Object key);
}
