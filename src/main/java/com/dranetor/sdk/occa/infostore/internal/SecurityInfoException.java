/*
 * Exception for a right check that fails. NoRight carries the right ID, the object and the kind as
 * message parameters. The two checkThrow helpers run the check through either security interface
 * and throw NoRight when the right is not granted.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;

/**
 * A right the session's user lacks on an object.
 */
public class SecurityInfoException extends SDKException
{
    private static final long serialVersionUID = 1L;

    SecurityInfoException(Object[] params)
    {
        // The parameter array goes to SDKException unchanged, with a null second argument.
        super(params, null);
    }

    /** The user lacks the right on the object. */
    public static class NoRight extends SecurityInfoException
    {
        private static final long serialVersionUID = 1L;

        public NoRight(int rightID, Object object, String kind)
        {
            // The parameters keep the order right ID, object, kind; the int is boxed so it fits
            // the Object array.
            super(new Object[] {Integer.valueOf(rightID), object, kind});
        }
    }

    static void checkThrow(ISecurityInfo securityInfo, int rightID) throws SDKException
    {
        if (!securityInfo.checkRight(rightID))
        {
            // Object and kind are passed as null, so the exception names only the right ID.
            throw new NoRight(rightID, null, null);
        }
    }

    static void checkThrow(ISecurityInfo2 securityInfo, int rightID) throws SDKException
    {
        // Asks about a system right (null kind) and allows a cached answer.
        if (!securityInfo.checkRight(rightID, null, true))
        {
            throw new NoRight(rightID, null, null);
        }
    }
}
