/*
 * Flattens a Map into a map of string keys, and back. Entries are numbered in the source map's
 * iteration order, and each key is stored raw under "[i].key". A plain value goes under
 * "[i].value". A value whose class carries a Qualified annotation is tagged with "[i].qname" and
 * spread under "[i].value.<attribute>" by the data marshaler registered under that name.
 * TechnicalResponseMarshaler uses unmarshal to rebuild response parameters.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Marshals and unmarshals a java Map<?,?> object according the contained
 * elements type. Qualified values are marshaled with the marshaler named by
 * their qualifier.
 * 
 */
@SuppressWarnings("nls")
public class MapMarshaler implements IDataMarshaler
{

    public MapMarshaler()
    {
    }

    public final Object marshal(Object value)
    {

        Map<?, ?> mapToMarshal = (Map<?, ?>) Check.isInstanceOf(value, Map.class, "value");

        Map<String, Object> marshaledMap = new HashMap<String, Object>();

        marshaledMap.put("[].length", mapToMarshal.size());

        Set<?> keys = mapToMarshal.keySet();
        // Indexes follow the key set's iteration order, so they carry no meaning beyond pairing
        // each key with its value.
        int index = 0;
        Object indexedValue = null;
        for (Object key : keys)
        {
            marshaledMap.put("[" + index + "].key", key);
            indexedValue = mapToMarshal.get(key);
            // A null value writes only the key, which unmarshal turns back into a null value, so
            // {"k"=null} gives {"[].length"=1, "[0].key"="k"}.
            if (indexedValue != null)
            {

                String qname = null;
                if (indexedValue.getClass().isAnnotationPresent(Qualified.class))
                {
                    qname = indexedValue.getClass().getAnnotation(Qualified.class)
                            .value();
                    marshaledMap.put("[" + index + "].qname", qname);
                }

                if (qname == null)
                {
                    marshaledMap.put("[" + index + "].value", mapToMarshal.get(key));
                }
                else
                {
                    @SuppressWarnings("unchecked")
                    IDataMarshaler marshaler = Core.create(IDataMarshaler.class,
                            Qualifiers.named(qname));

                    // The qualified marshaler must return a Map here, otherwise this cast throws
                    // ClassCastException.
                    Map<String, Object> attributes = (Map<String, Object>) marshaler
                            .marshal(indexedValue);

                    Set<String> attKeys = attributes.keySet();
                    for (String attKey : attKeys)
                    {
                        marshaledMap.put("[" + index + "].value." + attKey, attributes.get(attKey));
                    }
                }
            }
            index++;
        }
        return marshaledMap;
    }

    public final Object unmarshal(Object value)
    {
        @SuppressWarnings("unchecked")
        Map<String, Object> marshaledMap = (Map<String, Object>) Check.isInstanceOf(value,
                Map.class, "value");

        Map<Object, Object> aMap = null;

        if (marshaledMap.get("[].length") != null)
        {
            // The length decides how many indexes are read, and a missing "[i].key" yields a null
            // key.
            int length = (Integer) marshaledMap.get("[].length");
            aMap = new HashMap<Object, Object>(length);
            for (int i = 0; i < length; i++)
            {
                Object key = marshaledMap.get("[" + i + "].key");
                String qname = (String) marshaledMap.get("[" + i + "].qname");

                Object val = null;
                if (qname == null)
                {
                    val = marshaledMap.get("[" + i + "].value");
                }
                else
                {
                    IDataMarshaler marshaler = Core.create(IDataMarshaler.class,
                            Qualifiers.named(qname));
                    Map<String, Object> multiValues = new HashMap<String, Object>();
                    // The trailing ".value." keeps index 1 from matching keys of index 10.
                    String name = "[" + i + "].value.";
                    for (String entryKey : marshaledMap.keySet())
                    {
                        if (entryKey != null && entryKey.startsWith(name))
                        {
                            String newEntryKey = entryKey.substring(name.length());
                            multiValues.put(newEntryKey, marshaledMap.get(entryKey));
                        }
                    }
                    // When no attributes were stored for a qualified index, the value stays null.
                    if (!multiValues.isEmpty())
                    {
                        val = marshaler.unmarshal(multiValues);
                    }
                }
                aMap.put(key, val);
            }
        }
        // Without a length entry an empty map is returned, unlike the list marshaler, which
        // returns null.
        if (aMap == null)
        {
            aMap = new HashMap<Object, Object>();
        }
        return aMap;
    }
}
