package com.dranetor.sdk.uri;

/**
 * Options of a paged query URI.
 */
public class PagingQueryOptions
{
}
