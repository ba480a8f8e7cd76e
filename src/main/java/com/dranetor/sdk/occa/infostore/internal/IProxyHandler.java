package com.dranetor.sdk.occa.infostore.internal;

/**
 * Invocation handler of a proxied InfoObject; gives the object behind the proxy.
 */
public interface IProxyHandler
{
    Object getObject();
}
