package com.dranetor.sdk.uri;

/**
 * The objects a query URI names, one page of them.
 */
public interface IPageResult
{
}
