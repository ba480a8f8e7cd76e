package com.torvevia.sdk.biar.om.internal.query;

/**
 * A query compiled for one object store.
 */
public interface IQuery
{
}
