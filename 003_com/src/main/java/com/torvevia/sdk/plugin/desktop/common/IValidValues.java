package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * The IValidValues plugin API, as its implementation offers.
 */
public interface IValidValues
{
	public Object getNonLocalizedValue(Object localizedValue, Locale targetLocale);
	public boolean add(Object value);
	public boolean remove(Object value);
	public Object get(int i);
	public Object set(int i, Object o);
	public void add(int i, Object o);
	public Object remove(int i);
	public int indexOf(Object o);
	public int lastIndexOf(Object o);
	public ListIterator<Object> listIterator();
	public ListIterator<Object> listIterator(int i);
	public List<Object> subList(int i, int i1);
	public Object get(Object key);
}
