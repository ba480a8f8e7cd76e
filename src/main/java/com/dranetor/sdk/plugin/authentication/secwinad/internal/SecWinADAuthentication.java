package com.dranetor.sdk.plugin.authentication.secwinad.internal;

/**
 * The "auth" plugin of the directory-domain authentication.
 */
class SecWinADAuthentication
{
}
