// Stand-in for the network of servers the SDK reaches through the ORB: one in-memory CMS per CMS name
// ("host:port", made on first use). corbaloc::<cms>/OSCAFactory is the OSCAFactory of the CMS,
// corbaloc::<cms>/OSCAFactory/<server name> (or .../<server name>) the one of a server the CMS lists. Other
// in-process servers (the generic containers) add their services to a server's factory with register().
package com.dranetor.stubs.cms;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Servers {
    private static final Map<String, Cms> s_cms = new HashMap<>();
    private static final Map<String, Map<String, com.dranetor.thirdparty.org.omg.CORBA.Object>> s_registered = new HashMap<>();

    private Servers() {
    }

    static ORB orb() {
        return ORB.init();
    }

    static synchronized Cms cms(String name) {
        String key = name.toLowerCase();
        Cms cms = s_cms.get(key);
        if (cms == null) {
            cms = new Cms(name);
            s_cms.put(key, cms);
        }
        return cms;
    }

    /** Makes the factory of that server (of any CMS) hand out the object as the service of that name. */
    public static synchronized void register(String serverName, String service, com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        s_registered.computeIfAbsent(serverName.toLowerCase(), k -> new TreeMap<>()).put(service, obj);
    }

    static synchronized Map<String, com.dranetor.thirdparty.org.omg.CORBA.Object> registered(String serverName) {
        return new TreeMap<>(s_registered.getOrDefault(serverName.toLowerCase(), new TreeMap<>()));
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Object resolve(String address, String key) {
        if (key.startsWith("OSCAFactory/"))
            key = key.substring("OSCAFactory/".length());
        return cms(address).factoryOf(key);
    }
}
