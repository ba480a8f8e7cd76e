package com.dranetor.sdk.uri;

/**
 * A page of the objects a query URI names, with what it takes to fetch the next one.
 */
public interface IStatelessPageInfo
{
}
