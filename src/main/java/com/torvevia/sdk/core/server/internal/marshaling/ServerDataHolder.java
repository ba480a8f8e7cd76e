/*
 * A mutable bean whose setters and getters pair up with no checks; setData and getData share one
 * insertion-ordered map, and getDataKeys hands out a fresh array of that map's keys.
 */
package com.torvevia.sdk.core.server.internal.marshaling;

import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a marshaled server message: its identifier, the protocol of the marshaler, and the data
 * by key, in the order they were set.
 */
public class ServerDataHolder implements IServerDataHolder, Serializable
{
    private static final long serialVersionUID = 1L;

    private String identifier;

    private String protocol;

    /**
     * Setting an existing key again replaces its value but keeps its first position, because
     * LinkedHashMap does not reorder on re-insertion; a null key is allowed.
     */
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public final String getIdentifier()
    {
        return this.identifier;
    }

    public final void setIdentifier(final String anIdentifier)
    {
        this.identifier = anIdentifier;
    }

    public final String getProtocol()
    {
        return this.protocol;
    }

    public final void setProtocol(final String aProtocol)
    {
        this.protocol = aProtocol;
    }

    public final String[] getDataKeys()
    {
        // The array is a new copy, so changing it leaves the map untouched.
        return this.data.keySet().toArray(new String[this.data.size()]);
    }

    public final Object getData(final String key)
    {
        return this.data.get(key);
    }

    public final void setData(final String key, final Object value)
    {
        this.data.put(key, value);
    }
}
