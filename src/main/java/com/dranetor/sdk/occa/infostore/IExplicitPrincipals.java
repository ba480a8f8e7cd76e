package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.Iterator;

/**
 * The principals that have rights set explicitly on an object.
 */
public interface IExplicitPrincipals
{
    /**
     * The principal with that ID, added if the object has no explicit rights for it yet.
     */
    IExplicitPrincipal add(int principalID) throws SDKException;

    Iterator<IExplicitPrincipal> iterator();
}
