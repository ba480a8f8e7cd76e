package com.dranetor.sdk.occa.infostore.internal;

/**
 * Base of the plugin kinds that hold other objects (folders, inboxes).
 */
public abstract class AbstractContainer extends AbstractInfoObject
{
}
