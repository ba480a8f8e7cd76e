/*
 * Keeps one process-wide map from APS name to CCItem. Reads and removals lock the single instance,
 * so all callers share one lock. A lookup of an APS with no entry returns null.
 */
package com.dranetor.sdk.occa.security.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The confidential channels of the process, one per CMS.
 */
public class CCMap
{
    private static final CCMap s_instance = new CCMap();
    private final Map<String, CCItem> m_items = new HashMap<String, CCItem>();

    public static CCMap getInstance()
    {
        return s_instance;
    }

    public static CCItem locateCCItem(String aps)
    {
        synchronized (s_instance)
        {
            return s_instance.m_items.get(aps);
        }
    }

    public static void remove(String aps)
    {
        synchronized (s_instance)
        {
            s_instance.m_items.remove(aps);
        }
    }
}
