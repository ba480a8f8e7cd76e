package com.dranetor.celib.collections;

import java.util.Map;

/**
 * A map with String keys that match whatever their case, filled from another map.
 */
public class CaseInsensMap<K, V> extends CaseInsensHashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    public CaseInsensMap(Map<? extends K, ? extends V> map)
    {
        super(Math.max(16, map.size() * 2));
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet())
            put(e.getKey(), e.getValue());
    }
}
