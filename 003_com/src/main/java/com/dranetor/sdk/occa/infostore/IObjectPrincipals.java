package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.Iterator;

/**
 * The principals with explicit security on an object (CMS versions before 1200).
 */
public interface IObjectPrincipals
{
    IObjectPrincipal add(int principalID) throws SDKException;

    Iterator iterator();
}
