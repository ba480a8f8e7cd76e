package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The explicit rights of a principal on an object, each named by a {@link RightDescriptor}.
 */
public interface IExplicitRights
{
    IExplicitRight add(RightDescriptor right) throws SDKException;

    void remove(RightDescriptor right);
}
