package com.torvevia.corba.generic.container.proxy;

/**
 * Told when the serialized form of a work session proxy changes.
 */
public interface IProxyUpdatedListener {

    void onProxyUpdated(ProxyUpdatedEvent anEvent);
}
