package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The security of an object: rights checks for the session's user and the principals' rights.
 */
public interface ISecurityInfo2
{
    boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException;

    IEffectivePrincipal getAnyPrincipal(int principalID) throws SDKException;

    /**
     * The principals with rights set explicitly on the object; a security view that keeps none
     * refuses.
     */
    default IExplicitPrincipals getExplicitPrincipals() throws SDKException
    {
        throw new SDKException.InvalidOperation();
    }
}
