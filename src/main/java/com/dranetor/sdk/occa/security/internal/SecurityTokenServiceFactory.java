package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Factory class for generating new SecurityTokenService objects for
 * the SDK client.
 *
 */
public class SecurityTokenServiceFactory implements IOCCAFactory {

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.security.internal.SecurityTokenServiceFactory");

    /** this is just used to manage the one Factory object needed */
    private static final SecurityTokenServiceFactory s_instance =
                                                    new SecurityTokenServiceFactory();

    /** returns the single factory instance */
    public static SecurityTokenServiceFactory getFactory() {

        // Created once when the class loads, so every caller gets the same instance without
        // locking.
        return s_instance;
    }

    /////////////////////// IOCCAFactory implementation ///////////////////////////////

    public Object makeOCCA( String server, ISecuritySession session) 
                    throws SDKException {
    
        if (LOG.isDebugEnabled()) {
            LOG.debug("enter: makeOCCA()");
        }
        // Builds a new service, with its own stub lookup, on every call. Nothing is cached per
        // server or session. An SDKException from the constructor propagates and skips the exit
        // log.
        Object svc = new SecurityTokenService( server, session);
        if (LOG.isDebugEnabled()) {
            LOG.debug("exit: makeOCCA()");
        }
        return svc;
    }

}
