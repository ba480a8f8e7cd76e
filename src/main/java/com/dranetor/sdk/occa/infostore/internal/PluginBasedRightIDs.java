/*
 * Holds the rights limits each plugin kind brings and can flatten them into one map with a single
 * entry per right ID.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The limits the plugins bring, by plugin kind.
 */
class PluginBasedRightIDs implements IPluginBasedRightIDs
{
    private final Map<String, IRightID[]> m_limits;

    /**
     * The map is stored as given, not copied, so later changes by the caller show here.
     */
    PluginBasedRightIDs(Map<String, IRightID[]> limitsByPlugin)
    {
        m_limits = limitsByPlugin;
    }

    public Map getPluginLimits()
    {
        return m_limits;
    }

    /** The limits of all plugins by ID, each once. */
    Map<Integer, IRightID> getUniqueLimits()
    {
        // Keyed by right ID: if two plugins both bring ID 12, the later one's entry wins while 12
        // stays where it was first added in this insertion-ordered map.
        Map<Integer, IRightID> unique = new LinkedHashMap<Integer, IRightID>();
        for (IRightID[] limits : m_limits.values())
        {
            for (int i = 0; i < limits.length; i++)
            {
                unique.put(Integer.valueOf(limits[i].getID()), limits[i]);
            }
        }
        return unique;
    }
}
