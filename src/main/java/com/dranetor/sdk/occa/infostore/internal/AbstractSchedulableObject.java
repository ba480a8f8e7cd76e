package com.dranetor.sdk.occa.infostore.internal;

/**
 * Base of the plugin kinds that can be scheduled.
 */
public abstract class AbstractSchedulableObject extends SchedulableInfoObject
{
}
