/*
 * Flattens an array into a map of string keys, and rebuilds an array from such a map. Marshaling
 * records the length under "[].length" and each non-null element under "[i]". When the component
 * type carries a Qualified annotation, it also records that name under "[].qname" and spreads each
 * element's attributes, taken from the marshaling service, under "[i].<attribute>". Unmarshaling
 * reverses this: the component type comes from the first element it restores, and for qualified
 * arrays each element's attributes go to the data marshaler registered under the stored name.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Marshaling a simple Java Array thanks to a convenient qualifier. It produces
 * the structure : ([].length = "<length>" and all [i]= "<value>")
 * 
 */
@SuppressWarnings("nls")
public class ArrayMarshaler implements IDataMarshaler
{

    public ArrayMarshaler()
    {
    }

    public final Object marshal(Object value)
    {
        // value must be a non-null array; primitive arrays are accepted, and their elements come
        // back boxed from Array.get.
        Check.isTrue(value.getClass().isArray(), "isArray");
        Map<String, Object> marshaledMap = new HashMap<String, Object>();

        marshaledMap.put("[].length", Array.getLength(value));

        boolean isComplexe = false;
        if (value.getClass().getComponentType().isAnnotationPresent(Qualified.class))
        {
            marshaledMap.put("[].qname",
                    value.getClass().getComponentType()
                            .getAnnotation(Qualified.class).value());
            isComplexe = true;
        }

        // Null elements get no key, so {"a", null, "c"} gives {"[].length"=3, "[0]"="a",
        // "[2]"="c"}, and the stored length lets unmarshal restore the gap.
        for (int index = 0; index < Array.getLength(value); index++)
        {
            Object indexedValue = Array.get(value, index);
            if (indexedValue != null)
            {
                if (isComplexe)
                {
                    IMarshalingService marshalingService = Core
                            .getService(IMarshalingService.class);
                    Map<String, Object> attributes = marshalingService.getAttributes(
                            indexedValue, false);
                    Set<String> attKeys = attributes.keySet();
                    for (String attKey : attKeys)
                    {
                        marshaledMap.put("[" + index + "]." + attKey, attributes.get(attKey));
                    }
                }
                else
                {
                    marshaledMap.put("[" + index + "]", indexedValue);
                }
            }
        }
        return marshaledMap;
    }

    public final Object unmarshal(Object value)
    {
        @SuppressWarnings("unchecked")
        Map<String, Object> marshaledMap = (Map<String, Object>) Check.isInstanceOf(value,
                Map.class, "value");

        Object myArray = null;

        // Without a length entry the map is not read as an array, and null is returned.
        if (marshaledMap.get("[].length") != null)
        {
            int length = ((Integer) marshaledMap.get("[].length")).intValue();

            String qname = (String) marshaledMap.get("[].qname");

            if (qname == null)
            {
                Object val;
                for (int i = 0; i < length; i++)
                {
                    val = marshaledMap.get("[" + i + "]");

                    if (val != null)
                    {
                        if (myArray == null)
                        {
                            // The first non-null element fixes the component type, for example
                            // Integer for [0]=1, so a marshaled int[] comes back as Integer[].
                            myArray = Array.newInstance(val.getClass(), length);
                        }
                        else if (!myArray.getClass().getComponentType().isInstance(val))
                        {
                            // An element that does not fit, such as "x" after Integer elements,
                            // switches to an Object[] copy of the same length. Every element fits
                            // an Object[], so this happens at most once.
                            Object[] widened = new Object[length];
                            System.arraycopy(myArray, 0, widened, 0, length);
                            myArray = widened;
                        }
                        Array.set(myArray, i, val);
                    }
                }
            }
            else
            {
                IDataMarshaler marshaler = Core.create(IDataMarshaler.class,
                        Qualifiers.named(qname));
                for (int i = 0; i < length; i++)
                {
                    Map<String, Object> multiValues = new HashMap<String, Object>();
                    // The trailing dot keeps index 1 from picking up keys of index 10, since
                    // "[10].x" does not start with "[1].". All keys are scanned again for each
                    // index.
                    String name = "[" + i + "].";
                    for (String key : marshaledMap.keySet())
                    {
                        if (key != null && key.startsWith(name))
                        {
                            String newKey = key.substring(name.length());
                            multiValues.put(newKey, marshaledMap.get(key));
                        }
                    }
                    // An index with no keys was a null element and stays null.
                    if (!multiValues.isEmpty())
                    {
                        Object indexedValue = marshaler.unmarshal(multiValues);
                        if (myArray == null)
                        {
                            // The first restored element fixes the component type; later elements
                            // must be instances of it, or Array.set throws
                            // IllegalArgumentException.
                            myArray = Array.newInstance(indexedValue.getClass(), length);
                        }
                        Array.set(myArray, i, indexedValue);
                    }
                }

            }
            // When no element was restored, including for length 0, an Object[] of the stated
            // length is returned instead of null.
            if (myArray == null)
            {
                myArray = new Object[length];
            }
        }
        return myArray;
    }
}
