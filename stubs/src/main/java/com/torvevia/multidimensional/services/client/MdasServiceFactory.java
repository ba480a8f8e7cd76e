// Stand-in for the MDAS service that a processing server ("pjs") offers to an enterprise session:
// the session's getService("pjs", "MDAS") makes its client through this factory.
package com.torvevia.multidimensional.services.client;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class MdasServiceFactory implements IOCCAFactory {
    private static final MdasServiceFactory s_instance = new MdasServiceFactory();

    public static MdasServiceFactory getFactory() {
        return s_instance;
    }

    public Object makeOCCA(String server, ISecuritySession session) {
        return new MdsClient();
    }
}
