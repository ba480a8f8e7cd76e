package com.dranetor.sdk.occa.security;

/**
 * Extra information a client may send with a logon.
 */
public interface IEnterpriseLogonInformation
{
}
