/*
 * Presents a PropertyBag as a 1-based list of valid values, with entries stored under the keys
 * "1".."n" and their count kept in SI_TOTAL. Two layouts exist: plain values, and multilingual
 * entries where each numbered item is a nested bag holding SI_DESCRIPTION plus an
 * SI_ML_DESCRIPTION bag keyed by locale. isMultilingual picks the layout, and iteration, lookup
 * and mutation all branch on it. add and remove work only on the plain layout and keep SI_TOTAL in
 * step with the entries. Most bulk and index-based list operations throw
 * UnsupportedOperationException.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * The internal implementation for IValidValues.
 */
public class ValidValues implements IValidValues
{
	/**
	 * In the multilingual layout this yields each entry's SI_DESCRIPTION. Otherwise it hands off
	 * to a PropertyArrayHelper that is bounded by SI_TOTAL.
	 */
	public Iterator<Object> iterator()
	{
		if (isMultilingual())
		{
			return new Iterator<Object>()
			{
				// spot counts the entries already returned, and it is incremented before the key
				// is built, so keys run from "1" to size(). With size 3 the keys are "1", "2" and
				// "3", after which hasNext is false.
				int spot = 0;

				public boolean hasNext() {
					return (spot < size());
				}
				public Object next() {
					String key = Integer.toString(++spot);
					PropertyBag subBag = _bag.getPropertyBag(key);
					return subBag.getString(PropertyIDs.SI_DESCRIPTION);
				}
				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}

		PropertyArrayHelper helper = new PropertyArrayHelper(_bag, PropertyIDs.SI_TOTAL);
		return helper.iterator();
	}

	/**
	 * For multilingual bags this reads the text for desiredLocale from each entry's
	 * SI_ML_DESCRIPTION sub-bag. A plain bag or a null locale falls back to iterator(), so
	 * contains(o, null) compares against the default values.
	 */
	public Iterator<Object> iterator(final Locale desiredLocale)
	{
		if (!isMultilingual() || (desiredLocale == null))
			return iterator();

		return new Iterator<Object>()
		{
			int spot = 0;

			public boolean hasNext() {
				return (spot < size());
			}
			public Object next() {
				String key = Integer.toString(++spot);
				PropertyBag subBag = _bag.getPropertyBag(key).
									getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
				return subBag.getString(desiredLocale);
			}
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Does a linear scan over 1..size() for the first entry whose text in targetLocale equals
	 * localizedValue, and returns that entry's SI_DESCRIPTION.
	 */
	public Object getNonLocalizedValue(Object localizedValue, Locale targetLocale)
	{
		if (isMultilingual() && (targetLocale != null))
		{
			int max = size();
			for (int i=1; i<=max; i++)
			{
				String key = Integer.toString(i);
				PropertyBag subBag = _bag.getPropertyBag(key).
									getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);

				if (subBag.getString(targetLocale).equals(localizedValue))
				{
					return _bag.getPropertyBag(key).getString(PropertyIDs.SI_DESCRIPTION);
				}
			}
		}

		// We come here if the object is not multilingual, no locale was given,
		// or no entry matches the value in that locale
		return localizedValue;
	}

	/**
	 * Only entry "1" is inspected, so the first entry decides the layout of the whole bag. An
	 * empty bag counts as plain.
	 */
	private boolean isMultilingual()
	{
		Property p = _bag.getItem("1");
		// A multilingual entry is a nested bag: its flags carry Property.CONTAINER
		return (p != null) && ((p.getFlags() & Property.CONTAINER) == Property.CONTAINER);
	}

	/**
	 * The count is read from SI_TOTAL rather than by counting keys, so every writer must keep
	 * SI_TOTAL accurate.
	 */
	public int size()
	{
		return _bag.getInt(PropertyIDs.SI_TOTAL);
	}

	public boolean isEmpty()
	{
		return size() == 0;
	}

	public boolean add(Object value)
	{
		if (isMultilingual())
		{
			throw new UnsupportedOperationException();
		}

		// With 2 entries, the value is stored under "3" and SI_TOTAL then becomes 3.
		int newSize = size()+1;
		_bag.setProperty(Integer.toString(newSize), value);
		// Increment SI_TOTAL
		_bag.setProperty(PropertyIDs.SI_TOTAL, newSize);
		// Let's always return true
		return true;
	}

	/**
	 * Removes only the first match and shifts later entries down to close the gap. For entries a,
	 * b, c, removing b stores c under "2", deletes "3" and sets SI_TOTAL to 2.
	 */
	public boolean remove(Object value)
	{
		if (isMultilingual())
		{
			throw new UnsupportedOperationException();
		}

		boolean result = false;
		int pos = 1;
		int max = size();
		while (pos<=max)
		{
			Object obj = _bag.get(pos);
			if ((obj != null) && (obj.equals(value)))
			{
				// Shift every entry beyond pos down by one, operating
				// on the PropertyBag directly
				for (int i=pos; i<max; i++)
				{
					_bag.setProperty(Integer.toString(i),
							_bag.get(Integer.toString(i+1)).getValue());
				}
				_bag.remove(Integer.toString(max));
				_bag.setProperty(PropertyIDs.SI_TOTAL, max-1);

				result = true;
				break;
			}
			else
			{
				pos++;
			}
		}

		return result;
	}

	public boolean contains(Object o)
	{
		return contains(o, null);
	}

	/**
	 * A null argument matches only a null element, by reference. found is reassigned on each step,
	 * so the loop must break on the first hit to keep it true.
	 */
	public boolean contains(Object o, Locale l)
	{
		boolean found = false;
		Iterator iterator = iterator(l);

		while (iterator.hasNext())
		{
			Object subject = iterator.next();
			if (o != null)
			{
				found = o.equals(subject);
			}
			else
			{
				found = (o == subject);
			}

			if (found)
			{
				break;
			}
		}

		return found;
	}

	public ValidValues(PropertyBag bag)
	{
		_bag = bag;
	}

	/**
	 * Reads and writes go straight to this bag, so changes are visible to anyone else holding it.
	 */
	private PropertyBag _bag;

	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}
	public Object[] toArray(Object[] objects) {
		throw new UnsupportedOperationException();
	}
	public boolean containsAll(Collection objects) {
		throw new UnsupportedOperationException();
	}
	public boolean addAll(Collection objects) {
		throw new UnsupportedOperationException();
	}
	public boolean addAll(int i, Collection objects) {
		throw new UnsupportedOperationException();
	}
	public boolean removeAll(Collection objects) {
		throw new UnsupportedOperationException();
	}
	public boolean retainAll(Collection objects) {
		throw new UnsupportedOperationException();
	}
	public void clear() {
		throw new UnsupportedOperationException();
	}
	public Object get(int i) {
		throw new UnsupportedOperationException();
	}
	public Object set(int i, Object o) {
		throw new UnsupportedOperationException();
	}
	public void add(int i, Object o) {
		throw new UnsupportedOperationException();
	}
	public Object remove(int i) {
		throw new UnsupportedOperationException();
	}
	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}
	public ListIterator<Object> listIterator() {
		throw new UnsupportedOperationException();
	}
	public ListIterator<Object> listIterator(int i) {
		throw new UnsupportedOperationException();
	}
	public List<Object> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}
	public Object get(Object key) {
		throw new UnsupportedOperationException();
	}
}
