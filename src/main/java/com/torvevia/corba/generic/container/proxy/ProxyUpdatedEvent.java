package com.torvevia.corba.generic.container.proxy;

import java.util.EventObject;

/**
 * Carries the new serialized form of a work session proxy to its listeners.
 */
public class ProxyUpdatedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String _serializedProxy;

    public ProxyUpdatedEvent(IWorkSessionProxy aSource, String aSerializedProxy) {
        super(aSource);
        _serializedProxy = aSerializedProxy;
    }

    public String getSerializedProxy() {
        return _serializedProxy;
    }
}
