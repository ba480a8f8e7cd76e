package com.dranetor.sdk.pojomgr.axis2.internal;

/**
 * Base class of the Axis2 web service factories.
 */
public abstract class AbstractAxis2ServiceFactory implements IAxis2ServiceFactory
{
}
