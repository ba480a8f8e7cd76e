package com.dranetor.sdk.occa.infostore.internal;

/**
 * An InfoObject that is handed to callers through a proxy.
 */
public interface IProxySupport
{
    Object getProxy();
}
