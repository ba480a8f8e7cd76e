package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Base of the InfoObject plugin kinds: an InfoObject whose properties are the SDK's own bag.
 */
public abstract class AbstractInfoObject extends InfoObject
{
    protected AbstractInfoObject()
    {
        super();
    }

    protected AbstractInfoObject(IProperties props)
    {
        super(props);
    }

    public SDKPropertyBag properties()
    {
        return (SDKPropertyBag) super.properties();
    }
}
