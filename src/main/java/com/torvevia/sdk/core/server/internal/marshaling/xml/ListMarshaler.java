/*
 * Flattens a List into a map of string keys, and back, using the same "[].length"/"[i]" key scheme
 * as the array marshaler. The first element decides the layout. If it is non-null, not a value
 * type as judged by isPrimitive, and its class carries a Qualified annotation, every element goes
 * through the data marshaler registered under that name and is tagged with "[i].qname". Otherwise
 * elements are stored as they are. When unmarshaling, the qname tag of each index decides between
 * the registered marshaler and the raw value.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.common.NotImplementedException;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marshals and unmarshals a java List object according the contained elements
 * type.
 * 
 */
@SuppressWarnings("nls")
public class ListMarshaler implements IDataMarshaler
{

    public ListMarshaler()
    {
    }

    public final Object marshal(Object value)
    {

        List<?> listToMarshal = (List<?>) Check.isInstanceOf(value, List.class, "value");

        Map<String, Object> marshaledMap = new HashMap<String, Object>();

        marshaledMap.put("[].length", listToMarshal.size());

        // Only the first element is inspected, so a mixed list is handled as the first element's
        // kind; a list starting with a String is stored raw even if later elements are qualified.
        if (listToMarshal.size() > 0 && listToMarshal.get(0) != null
                && !isPrimitive(listToMarshal.get(0)))
        {
            String qname = null;
            if (listToMarshal.get(0).getClass().isAnnotationPresent(Qualified.class))
            {
                qname = listToMarshal.get(0).getClass()
                        .getAnnotation(Qualified.class).value();
            }
            if (qname != null)
            {
                // One marshaler, chosen from the first element, is used for every index, so each
                // element must be acceptable to it.
                IDataMarshaler marshaler = Core.create(IDataMarshaler.class,
                        Qualifiers.named(qname));
                for (int index = 0; index < listToMarshal.size(); index++)
                {
                    Object marshaledValue = marshaler.marshal(listToMarshal.get(index));

                    // The qname tag is written for every index, including one whose marshaled
                    // value is null, so unmarshal still takes the qualified path for it.
                    marshaledMap.put("[" + index + "].qname", qname);

                    if (marshaledValue != null)
                    {
                        if (Map.class.isAssignableFrom(marshaledValue.getClass()))
                        {

                            @SuppressWarnings("unchecked")
                            Map<String, Object> multiValue = (Map<String, Object>) marshaledValue;

                            Set<String> keys = multiValue.keySet();
                            for (String key : keys)
                            {
                                // Null attribute values are dropped, so they come back as missing
                                // keys.
                                if (multiValue.get(key) != null)
                                {
                                    // Map results are flattened under "[i].value.<key>", so
                                    // {name="x"} at index 0 gives "[0].value.name"="x".
                                    marshaledMap.put("[" + index + "]" + ".value." + key,
                                            multiValue.get(key));
                                }
                            }
                        }
                        else
                        {
                            marshaledMap.put("[" + index + "]", marshaledValue);
                        }
                    }
                }
            }
            else
            {
                for (int index = 0; index < listToMarshal.size(); index++)
                {
                    // A first element that is not a value type but has no Qualified annotation
                    // also leads to storing every element as it is.
                    marshaledMap.put("[" + index + "]", listToMarshal.get(index));
                }
            }

        }
        else
        {
            for (int index = 0; index < listToMarshal.size(); index++)
            {
                // Elements, including nulls, are stored raw, so ["a", "b"] gives {"[].length"=2,
                // "[0]"="a", "[1]"="b"}.
                marshaledMap.put("[" + index + "]", listToMarshal.get(index));
            }
        }
        return marshaledMap;
    }

    public final Object unmarshal(Object value)
    {
        @SuppressWarnings("unchecked")
        Map<String, Object> marshaledMap = (Map<String, Object>) Check.isInstanceOf(value,
                Map.class, "value");

        List<Object> aList = null;

        // Without a length entry null is returned, not an empty list.
        if (marshaledMap.get("[].length") != null)
        {
            int length = (Integer) marshaledMap.get("[].length");

            aList = new ArrayList<Object>(length);

            Object val = null;
            String qname;
            for (int i = 0; i < length; i++)
            {
                qname = (String) marshaledMap.get("[" + i + "].qname");
                if (qname != null)
                {
                    IDataMarshaler marshaler = Core.create(IDataMarshaler.class,
                            Qualifiers.named(qname));
                    // A qualified index is restored only from the single value under "[i]";
                    // without that key NotImplementedException is thrown.
                    if (!marshaledMap.containsKey("[" + i + "]"))
                    {
                        throw new NotImplementedException();
                    }
                    val = marshaler.unmarshal(marshaledMap.get("[" + i + "]"));
                }
                else
                {
                    val = marshaledMap.get("[" + i + "]");
                }
                // i always equals the list size here, so add(i, val) appends in index order, and
                // missing entries are restored as null.
                aList.add(i, val);
            }
        }
        return aList;
    }

    /**
     * Check if the object is a java primitive
     * 
     * @param value
     * @return a boolean : true if the value is a Primitive value i.e. Boolean,
     *         Long, Integer, etc.
     */
    public boolean isPrimitive(Object value)
    {
        Object toEvaluate = value;
        // An array is judged by its first element, and an empty array counts as primitive.
        if (value.getClass().isArray())
        {
            try
            {
                toEvaluate = Array.get(value, 0);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                return true;
            }
        }
        if (toEvaluate.getClass().isPrimitive())
        {
            return true;
        }

        // The test is by exact runtime class, so a subclass or an implementation of a listed type
        // does not match; "s" and 5 count as primitive here, while a Locale does not.
        Set<Class<?>> ret = new HashSet<Class<?>>();
        ret.add(Boolean.class);
        ret.add(Character.class);
        ret.add(Byte.class);
        ret.add(Short.class);
        ret.add(Integer.class);
        ret.add(Long.class);
        ret.add(Float.class);
        ret.add(Double.class);
        ret.add(Void.class);
        ret.add(String.class);
        ret.add(IServerMessage.class);

        if (ret.contains(toEvaluate.getClass()))
        {
            return true;
        }
        return false;
    }

}
