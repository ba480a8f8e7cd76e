// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.HashMap;

/**
 * A map of named values with typed accessors. A missing number reads as 0, a missing flag as false.
 */
public class PropertyBag extends HashMap<Object, Object> implements IXMLSerializable
{
    public PropertyBag()
    {
    }

    public String getStringValue(Object key)
    {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getIntValue(Object key)
    {
        Object value = get(key);
        return value instanceof Number ? ((Number)value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public boolean getBooleanValue(Object key)
    {
        Object value = get(key);
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : value != null && Boolean.parseBoolean(value.toString());
    }

    public void putStringValue(Object key, String value)
    {
        put(key, value);
    }

    public void putIntValue(Object key, int value)
    {
        put(key, Integer.valueOf(value));
    }

    public void putBooleanValue(Object key, boolean value)
    {
        put(key, Boolean.valueOf(value));
    }
}
