package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of an object for CMS versions 1150 to 1199.
 */
class SecurityInfoBackward extends SecurityInfo
{
    SecurityInfoBackward(InfoObject obj, ISecuritySession session)
    {
        super(obj, session);
    }
}
