package com.torvevia.sdk.biar.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to expose a HashMap that automatically generates Options objects.
 */
class OptionsMap<T extends OptionsMap.Options<T>> implements Cloneable
{
    /**
     * Copies are shallow field copies, so a subclass holding mutable fields shares them with its
     * clones unless it overrides clone.
     */
    public static abstract class Options<U> implements Cloneable
    {
        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch (CloneNotSupportedException cnse)
            {
                // Cannot happen in practice, because this class implements Cloneable.
                throw new Error();
            }
        }

        /**
         * Sets the options in this Object to the options in another object
         *
         * @param other The object from which the options will be copied
         * @return this
         */
        abstract U setFrom(U other);
    }

    /** @param clazz The Options class to store in the map */
    public OptionsMap(Class<T> clazz)
    {
        m_optsClass = clazz;
    }

    /**
     * The shallow copy would share m_map with this map, so copy gives the clone its own map
     * holding a clone of every entry.
     */
    @SuppressWarnings("unchecked")
    public Object clone()
    {
        try
        {
            OptionsMap<T> clone = (OptionsMap<T>)super.clone();
            clone.m_map = null;
            clone.copy(this);
            return clone;
        }
        catch (CloneNotSupportedException cnse)
        {
            throw new Error(cnse);
        }
    }

    /**
     * Sets the options for an Object ID.
     *
     * @param id The Object ID for which the options will be set
     * @param opts The options
     */
    public void setOptions(String id, T opts)
    {
        if (m_map == null) m_map = new HashMap<String, T>();

        // The caller's opts object is never stored: values are copied into an instance owned by
        // the map, so later changes to opts do not reach the map.
        T current = m_map.get(id);
        if (current == null)
        {
            current = newOptions();
            m_map.put(id, current);
        }

        current.setFrom(opts);
    }

    /**
     * @param id An Object ID to return the options for
     * @return The options for id, or the default options if the Object
     *         ID was not found in the internal map.
     */
    public T getOptions(String id)
    {
        T current = (m_map == null) ? null : m_map.get(id);
        // The default instance is not stored, so changes to it are lost unless passed back through
        // setOptions.
        if (current == null) return newOptions();
        return current;
    }

    /** Sets the state of this object to a copy of 'other' */
    public void setFrom(OptionsMap< ? extends T> other)
    {
        if (other.m_map != null)
        {
            for (Map.Entry<String, ? extends T> e: other.m_map.entrySet())
            {
                setOptions(e.getKey(), e.getValue());
            }
        }
    }

    /** Sets the state of this object to a deep copy of 'other' */
    @SuppressWarnings("unchecked")
    public void copy(OptionsMap<T> other)
    {

        if (other.m_map == null)
            m_map = null;
        else
        {
            m_map = new HashMap<String, T>(other.m_map.size());
            for (Map.Entry<String, T> e: other.m_map.entrySet())
            {
                // Each entry is cloned, so changes on either map do not reach the other.
                m_map.put(e.getKey(), (T)e.getValue().clone());
            }
        }
    }

    public void clear()
    {
        m_map = null;
    }

    private T newOptions()
    {
        try
        {
            // The options class needs a public no-argument constructor; any reflection failure is
            // rethrown as an Error.
            return m_optsClass.getConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new Error(e);
        }
    }

    private Map<String, T> m_map;
    private Class<T> m_optsClass;
}
