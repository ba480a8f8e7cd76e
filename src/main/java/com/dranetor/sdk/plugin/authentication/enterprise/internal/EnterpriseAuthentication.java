package com.dranetor.sdk.plugin.authentication.enterprise.internal;

/**
 * The "auth" plugin of the enterprise authentication.
 */
class EnterpriseAuthentication
{
}
