package com.dranetor.sdk.occa.security.internal;

// synthetic class
class SecurityTokenService$1
{
}
