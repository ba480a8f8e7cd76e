// Stand-in for the MDAS connection descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionDescriptor {
    private final String providerName;
    private final String serverName;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    protected ConnectionDescriptor(String providerName, String serverName) {
        this.providerName = providerName;
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProviderName() {
        return providerName;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }
}
