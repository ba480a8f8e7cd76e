package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.properties.internal.SDKPropertyBag;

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
    SDKPropertyBag logonBag;
}
