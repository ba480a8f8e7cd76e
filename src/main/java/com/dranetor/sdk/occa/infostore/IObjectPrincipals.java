package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.Iterator;

/**
 * The principals with security set explicitly on an object (CMS versions before 1200).
 */
public interface IObjectPrincipals
{
    /** The principal with that ID, added if the object has no explicit security for it yet. */
    IObjectPrincipal add(int principalID) throws SDKException;

    Iterator<IObjectPrincipal> iterator();
}
