package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.session.ISession;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class computes an info on a server context.
 * 
 */
public class ServerContextInfoExtractor
{

    /**
     * Computes the info map on a server context.
     * 
     * @param serverContext the server context to compute info on.
     * @return the info.
     * 
     */
    public static Map<String, Object> getInfo(final IServerContext serverContext)
    {
        // LinkedHashMap keeps the class entry first and the other entries in the order the context
        // yields its keys.
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        props.put("Server context class", serverContext.getClass().getName());
        Iterator<String> keys = serverContext.getValueKeys();
        while (keys.hasNext())
        {
            String key = keys.next();
            Object value = serverContext.getValue(key);
            if (value instanceof ISession)
            {
                // A session value is replaced by its own info map, so the result nests one level
                // for each session.
                props.put(key, getInfo((ISession) value));
            }
            else
            {
                props.put(key, value);
            }
        }
        return props;
    }

    /**
     * Computes the info map on a session.
     * 
     * @param session the session to compute info on.
     * @return the info.
     * 
     */
    public static Map<String, Object> getInfo(final ISession session)
    {
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        props.put("Session class", session.getClass().getName());
        Map<Object, Object> sessionProperties = session.getProperties();
        for (Map.Entry<Object, Object> entry : sessionProperties.entrySet())
        {
            // Keys are turned into strings, so two keys with the same toString collapse into one
            // entry, the later one winning.
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            props.put(key, value);
        }
        return props;
    }

}
