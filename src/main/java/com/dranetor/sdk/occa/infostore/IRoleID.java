package com.dranetor.sdk.occa.infostore;

/**
 * A role known to the CMS.
 */
public interface IRoleID
{
}
