package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Extra information a client may send with a logon; none is set by the SDK itself.
 */
class EnterpriseLogonInformation implements IEnterpriseLogonInformation
{
}
