// Stand-in for the multidimensional analysis services (MDAS) client that the CMS hands out as the
// service ("pjs", "MDAS"): sessions over the in-memory cube (see data.metadata.Cube).
package com.torvevia.multidimensional.services.client;

import java.util.Locale;

public class MdsClient {
    public Session openSession(Locale locale, String serializedSession) {
        if (serializedSession == null || serializedSession.isEmpty()) {
            throw new IllegalArgumentException("No enterprise session given");
        }
        return new Session();
    }
}
