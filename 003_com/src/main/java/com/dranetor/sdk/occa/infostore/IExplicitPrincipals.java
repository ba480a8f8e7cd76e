package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.Iterator;

/**
 * The principals with explicit security on an object.
 */
public interface IExplicitPrincipals
{
    IExplicitPrincipal add(int principalID) throws SDKException;

    Iterator<IExplicitPrincipal> iterator();
}
