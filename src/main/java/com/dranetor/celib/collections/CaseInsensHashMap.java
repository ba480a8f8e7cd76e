/*
 * Keeps a side map from each key's folded form to the key as first stored, and routes get,
 * containsKey, put, remove, putAll and clear through it so both maps stay in step. Non-String keys
 * fold to themselves.
 */
package com.dranetor.celib.collections;

import java.util.HashMap;
import java.util.Locale;

/**
 * A HashMap whose String keys match whatever their case; a key is kept as first given.
 */
public class CaseInsensHashMap<K, V> extends HashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final HashMap<Object, K> m_keys = new HashMap<Object, K>();

    public CaseInsensHashMap()
    {
    }

    public CaseInsensHashMap(int initialCapacity)
    {
        super(initialCapacity);
    }

    static Object fold(Object key)
    {
        // Locale.ROOT keeps folding the same under any default locale; "name" and "Name" both fold
        // to "NAME".
        return key instanceof String ? ((String) key).toUpperCase(Locale.ROOT) : key;
    }

    private Object stored(Object key)
    {
        K k = m_keys.get(fold(key));
        return k != null ? k : key;
    }

    public V get(Object key)
    {
        return super.get(stored(key));
    }

    public boolean containsKey(Object key)
    {
        return m_keys.containsKey(fold(key));
    }

    public V put(K key, V value)
    {
        K existing = m_keys.get(fold(key));
        // A later spelling such as "name" after "NAME" only replaces the value, so the stored key
        // keeps its first spelling.
        if (existing != null)
            return super.put(existing, value);
        m_keys.put(fold(key), key);
        return super.put(key, value);
    }

    public V remove(Object key)
    {
        K existing = m_keys.remove(fold(key));
        return existing == null ? null : super.remove(existing);
    }

    public void putAll(java.util.Map<? extends K, ? extends V> map)
    {
        for (java.util.Map.Entry<? extends K, ? extends V> e : map.entrySet())
            put(e.getKey(), e.getValue());
    }

    public void clear()
    {
        m_keys.clear();
        super.clear();
    }
}
