package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * Base of the InfoObject plugin classes: an InfoObject that the plugin extends with its own
 * properties.
 */
public abstract class AbstractInfoObject extends InfoObject
{
    protected AbstractInfoObject()
    {
    }

    protected AbstractInfoObject(IProperties props)
    {
        super(props);
    }
}
