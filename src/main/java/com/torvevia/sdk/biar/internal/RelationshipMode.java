package com.torvevia.sdk.biar.internal;

/**
 * How an imported relationship is combined with the one already on an object.
 */
public enum RelationshipMode
{
	OVERWRITE, MERGE, IGNORE
}
