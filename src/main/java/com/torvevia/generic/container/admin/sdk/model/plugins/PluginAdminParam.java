/*
 * Describes one configurable plugin parameter: its name, default value, type code, and raw text
 * for allowed values and ranges. getValidValues and getValidRanges parse that text into
 * collections of typed objects according to the type code. The codes here differ from the numeric
 * codes that Metric uses.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

public class PluginAdminParam {
	public static final int UNDEFINED_TYPE = 0;
	public static final int STRING_TYPE = 1;
	public static final int INT_TYPE = 2;
	public static final int BOOL_TYPE = 3;

	private String _name = null;
	private String _defaultValue = null;
	private int _type = UNDEFINED_TYPE;
	private String _values = null;
	private String _ranges = null;
	
	public PluginAdminParam() {
	}

	public void setName (String name) {
		_name = name;
	}
	
	public String getName () {
		return _name;
	}
	
	public void setDefaultValue (String defaultValue) {
		_defaultValue = defaultValue;
	}
	
	public String getDefaultValue () {
		return _defaultValue;
	}
	
	public void setType (int type) {
		_type = type;
	}

	public int getType () {
		return _type;
	}

	public String getTypeAsString () {
		switch (_type) {
			case STRING_TYPE: return "String";
			case INT_TYPE: return "Integer";
			case BOOL_TYPE: return "Boolean";
		}
		return "Undefined";
	}
	
	/**
	 * The match is exact and case-sensitive, so "integer" becomes UNDEFINED_TYPE. type must be
	 * non-null.
	 */
	public void setTypeFromString (String type) {
		if (type.equals ("String")) {
			_type = STRING_TYPE;
		} else if (type.equals ("Integer")) {
			_type = INT_TYPE;
		} else if (type.equals ("Boolean")) {
			_type = BOOL_TYPE;
		} else _type = UNDEFINED_TYPE;
	}
	
	public void setValues (String values) {
		_values = values;
	}

	public String getValues () {
		return _values;
	}
	
	public void setRanges (String ranges) {
		_ranges = ranges;
	}

	public String getRanges () {
		return _ranges;
	}
	
	public String toString () {
		return _name;
	}
	
	/**
	 * Expects _ranges in the form "[min|max][min|max]", and _ranges must be non-null. Trace for
	 * "[1|5][10|20]": the outer brackets are stripped to give "1|5][10|20". Tokenizing on both
	 * bracket characters yields "1|5" and "10|20", which become two ranges for INT_TYPE.
	 */
	public Collection getValidRanges () throws Exception {
		Collection ranges = new Vector ();
		
		// Text of two or fewer characters, such as "" or "[]", has no ranges.
		if (_ranges.trim().length() <= 2)
			return ranges;
			
		if (!_ranges.trim().startsWith ("[") || !_ranges.trim().endsWith("]"))
			throw new Exception ("invalid value ranges format");
			
		String ranges_copy = _ranges.trim ();
		ranges_copy = ranges_copy.substring (1, ranges_copy.length()-1);
	
		StringTokenizer st = new StringTokenizer (ranges_copy, "][");
		while (st.hasMoreTokens ()) {
			String token = st.nextToken ();

			int index = token.indexOf("|");
			// Tokens without a '|' are skipped.
			if (index == -1) continue;

			String min = token.substring(0, index);
			String max = token.substring(index+1);

			// Only INT_TYPE produces ranges. A non-numeric bound throws NumberFormatException.
			switch (_type) {
				case PluginAdminParam.INT_TYPE: {
					ranges.add (new ValidRange (new Integer (Integer.parseInt(min)), new Integer (Integer.parseInt(max))));
					break;
				}
			}
		}
	
		return ranges;
	}

	/**
	 * Splits _values on '|', and _values must be non-null. For example, "a|b" gives two Strings,
	 * and "1|2" gives two Integers. StringTokenizer drops empty tokens, so "a||b" gives two
	 * entries. BOOL_TYPE and UNDEFINED_TYPE give an empty collection.
	 */
	public Collection getValidValues () {
		Collection values = new Vector ();

		String values_copy = _values.trim ();
		StringTokenizer st = new StringTokenizer (values_copy, "|");
		while (st.hasMoreTokens ()) {
			String token = st.nextToken ();

			switch (_type) {
				case PluginAdminParam.STRING_TYPE: {
					values.add (token);
					break;
				}
				
				case PluginAdminParam.INT_TYPE: {
					values.add (new Integer (Integer.parseInt(token)));
					break;
				}
			}
		}

		return values;
	}

	/**
	 * Inner, non-static class, so each range keeps a reference to its enclosing PluginAdminParam.
	 * getValidRanges fills it with Integer bounds.
	 */
	public class ValidRange {
		private Object _minValue = null;
		private Object _maxValue = null;
		public ValidRange(Object minValue, Object maxValue) {
			_minValue = minValue;
			_maxValue = maxValue;
		}
		public Object getMinValue() {
			return _minValue;
		}
		public Object getMaxValue() {
			return _maxValue;
		}
	}	
}
