/*
 * A security session that marks itself as a server's logon session, both through
 * isServerLogonSession and by adding a flag to the bag it serializes, so that a session rebuilt
 * from that bag can be recognized as one again.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The logon session of a server: a session whose ID says so (SI_SERVER_LOGON_SESSION), so that a
 * restored session is one again.
 */
class ServerLogonSession extends SecuritySession
{
    ServerLogonSession(String aps, String uri, String token, String cluster, IProperties logonInfo)
            throws SDKException
    {
        this(aps, uri, token, cluster, logonInfo, -1);
    }

    ServerLogonSession(String aps, String uri, String token, String cluster, IProperties logonInfo, int locale)
            throws SDKException
    {
        super(aps, uri, token, cluster, logonInfo, locale, SessionCheck.getSessionVersion(uri));
    }

    public boolean isServerLogonSession()
    {
        return true;
    }

    protected PropertyBag createSerializationBag()
    {
        PropertyBag bag = super.createSerializationBag();
        bag.addItem(PropertyIDs.SI_SERVER_LOGON_SESSION, Boolean.TRUE, 0);
        return bag;
    }
}
