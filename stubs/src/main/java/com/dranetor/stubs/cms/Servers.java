// Stand-in for the network of servers the SDK reaches through the ORB: one in-memory CMS per CMS name
// ("host:port", made on first use), whose OSCAFactory answers the object key "OSCAFactory" and whose servers
// answer their own names (see Cms.factoryOf). Other in-process servers (the generic containers) register their
// OSCAFactory under their server name with register().
package com.dranetor.stubs.cms;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.HashMap;
import java.util.Map;

public final class Servers {
    private static final Map<String, Cms> s_cms = new HashMap<>();
    private static final Map<String, com.dranetor.thirdparty.org.omg.CORBA.Object> s_registered = new HashMap<>();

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

    public static synchronized void register(String serverName, com.dranetor.thirdparty.org.omg.CORBA.Object factory) {
        s_registered.put(serverName.toLowerCase(), factory);
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Object resolve(String address, String key) {
        synchronized (Servers.class) {
            com.dranetor.thirdparty.org.omg.CORBA.Object registered = s_registered.get(key.toLowerCase());
            if (registered != null)
                return registered;
        }
        return cms(address).factoryOf(key);
    }
}
