package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Map;
import java.util.Set;

/**
 * An object that refers to other objects by ID in its own data, and lets the export turn those
 * IDs into CUIDs through a resolver.
 */
public interface IExternalReferences
{
    void resolveExternalIDs(IResolver<Integer, String> resolver) throws SDKException;

    interface IResolver<K, V>
    {
        Map<K, V> resolve(Set<K> keys) throws SDKException;
    }
}
