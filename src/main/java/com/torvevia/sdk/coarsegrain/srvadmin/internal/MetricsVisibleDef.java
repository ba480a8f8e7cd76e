/*
 * Answers whether a server and interface, or a server, interface and metric, is listed in a text
 * resource, checking both the exact server name and the wildcard entry. The list is loaded on
 * first use under the class lock and kept for the life of the class.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * The metrics and service interfaces that the dynamic dump leaves out, read once from the
 * resource MetricsVisibleDef.txt beside this class: one "server/interface" or
 * "server/interface/metric" a line, "*" standing for any server; '#' starts a comment.
 */
public class MetricsVisibleDef
{
    private static Set<String> s_elements;

    public static boolean hasElement(String serverName, String interfaceName) throws Exception
    {
        return has(serverName, interfaceName);
    }

    public static boolean hasElement(String serverName, String interfaceName, String metricName) throws Exception
    {
        return has(serverName, interfaceName + "/" + metricName);
    }

    private static boolean has(String serverName, String element) throws Exception
    {
        Set<String> elements = getElements();
        return elements.contains(serverName + "/" + element) || elements.contains("*/" + element);
    }

    private static synchronized Set<String> getElements() throws Exception
    {
        // If loading throws, for instance because the resource is missing, s_elements stays null
        // and the next call tries again.
        if (s_elements == null)
        {
            Set<String> elements = new HashSet<String>();
            InputStream in = MetricsVisibleDef.class.getResourceAsStream("MetricsVisibleDef.txt");
            if (in == null)
                throw new Exception("MetricsVisibleDef.txt not found");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null;)
            {
                line = line.trim();
                // Only whole lines are comments; a '#' after an entry stays part of that entry,
                // and blank lines are dropped.
                if (line.length() > 0 && !line.startsWith("#"))
                    elements.add(line);
            }
            reader.close();
            s_elements = elements;
        }
        return s_elements;
    }
}
