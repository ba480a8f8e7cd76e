package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The rights set explicitly for one principal on an object.
 */
public interface IExplicitRights
{
    /**
     * The right the descriptor names, added (granted) if it is not set yet.
     */
    IExplicitRight add(RightDescriptor right) throws SDKException;
}
