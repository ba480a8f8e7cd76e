package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The security of an object (CMS versions before 1200): rights checks for the session's user.
 */
public interface ISecurityInfo
{
    boolean checkRight(int rightID) throws SDKException;

    IObjectPrincipals getObjectPrincipals(int propertySet) throws SDKException;

    IObjectPrincipals newObjectPrincipals() throws SDKException;
}
