package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The explicit limits of a principal on an object.
 */
public interface IExplicitLimits
{
    IExplicitLimit add(RightDescriptor limit) throws SDKException;
}
