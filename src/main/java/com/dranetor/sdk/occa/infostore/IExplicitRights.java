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

    /** The right the descriptor names, or null when it is not set. */
    IExplicitRight get(RightDescriptor right);

    void remove(RightDescriptor right) throws SDKException;
}
