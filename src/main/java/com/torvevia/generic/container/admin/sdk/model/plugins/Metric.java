/*
 * One named metric value with a numeric type code. The constructor stores the value before calling
 * convert, so convert's fallback can inspect it. Codes 1 to 4 map to fixed type names. Any other
 * code derives the name from the value's runtime class. getFormattedValue renders the value into
 * display text with the same code-then-class rule.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Metric {
    private String _name = null;
    private Object _value = null;
    private String _type = null;
    private int _rawType = 0;

    /**
     * Leaves every field null and the raw type 0. getType then returns null, and getFormattedValue
     * returns an empty string.
     */
    public Metric () {
    }

    public Metric (String name, Object value) {
        this (name, value, 0);
    }

    public Metric (String name, Object value, int type) {
        _name = name;
        _value = value;
        // This depends on _value being set on the previous line. Example: type 0 with value Double
        // 2.5 yields "Double", while type 0 with a Long value yields "Undefined".
        _type = convert (type);
        _rawType = type;
    }

    public String getName () {
        return _name;
    }

    public Object getValue () {
        return _value;
    }

    public String getType () {
        return _type;
    }

    public int getRawType () {
        return _rawType;
    }

    private String convert (int type) {
        switch (type) {
            case 1: return "Integer";
            case 2: return "Boolean";
            case 3: return "Double";
            case 4: return "String";

            default: {
                if (_value instanceof String)
                    return "String";

                if (_value instanceof Integer)
                    return "Integer";

                if (_value instanceof Double)
                    return "Double";

                if (_value instanceof Boolean)
                    return "Boolean";

                if (_value instanceof Date)
                    return "Date";

                return "Undefined";
            }

        }
    }

    /**
     * For codes 1 to 4, _value must be non-null because toString is called on it.
     */
    public String getFormattedValue () {
        String value = "";
        switch (getRawType()) {
            // In the Boolean case, the result is "true" when the text is "1" or "true" in any
            // case. Integer 1 gives "true", while "yes" gives "false".
            case 1: {//Integer
                value = _value.toString();
                break;
            } case 2: {// Boolean
                String tmp = _value.toString();
                if (tmp.equals ("1") || tmp.equalsIgnoreCase ("true"))
                    value = "true";
                else value = "false";
                break;
            } case 3: {// Double
                value = _value.toString();
                break;
            } case 4: {//String
                // Strings are wrapped in double quotes, so abc becomes "abc".
                value = "\""+_value.toString()+"\"";
                break;
            } default: {
                if (_value instanceof String) {
                    value = "\""+_value.toString()+"\"";
                    break;
                }
                if (_value instanceof Integer) {
                    value = _value.toString();
                    break;
                }

                if (_value instanceof Double) {
                    value = _value.toString();
                    break;
                }

                if (_value instanceof Boolean) {
                    String tmp = _value.toString();
                    if (tmp.equals ("1") || tmp.equalsIgnoreCase ("true"))
                        value = "true";
                    else value = "false";
                    break;
                }
                if (_value instanceof Date) {
                    // A Date renders like 2020/01/31 13:05:09.042, using a 24-hour clock and
                    // milliseconds.
                    value = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format ((Date)_value);
                    break;
                }
            }
        }
        return value;
    }
}
