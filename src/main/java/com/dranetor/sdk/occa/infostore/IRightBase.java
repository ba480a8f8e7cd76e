package com.dranetor.sdk.occa.infostore;

/**
 * A right as a principal or a role holds it: its ID, kind, scope and whether it is granted.
 */
public interface IRightBase
{
}
