package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The parts of a session ID.
 */
class SessionParams
{
    String aps;
    String uri;
    String failOverToken;
    String cluster;
    int sessionlocaleID;
    boolean sessionLogoff;
    PropertyBag logonBag;
}
