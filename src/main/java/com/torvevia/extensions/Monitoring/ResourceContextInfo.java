/*
 * Struct describing a resource context: client and session identifiers held as byte arrays, a
 * double time stamp and an array of dependency entries. ResourceContextInfoHelper marshals the
 * four fields in declaration order.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ResourceContextInfo implements IDLEntity {
    public byte[] clientId;
    public byte[] sessionId;
    /**
     * Carried as an IDL double with no conversion applied by the helpers.
     */
    public double timeStamp;
    public ResourceContextDependency[] dependencyList;

    public ResourceContextInfo() {
    }

    public ResourceContextInfo(
            final byte[] _clientId,
            final byte[] _sessionId,
            final double _timeStamp,
            final ResourceContextDependency[] _dependencyList) {
        clientId = _clientId;
        sessionId = _sessionId;
        timeStamp = _timeStamp;
        dependencyList = _dependencyList;
    }
}
