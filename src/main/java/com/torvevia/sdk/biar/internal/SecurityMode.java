package com.torvevia.sdk.biar.internal;

/**
 * How imported security is combined with the security already on an object.
 */
public enum SecurityMode
{
	MERGE
}
