package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The bag of an SDK object; its nested bags are SDKPropertyBags too.
 */
public class SDKPropertyBag extends PropertyBag
{
    public SDKPropertyBag()
    {
    }

    protected PropertyBag newBag()
    {
        return new SDKPropertyBag();
    }

    public SDKPropertyBag copy()
    {
        return (SDKPropertyBag) super.copy();
    }
}
