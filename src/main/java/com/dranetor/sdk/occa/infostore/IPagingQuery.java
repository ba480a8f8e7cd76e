package com.dranetor.sdk.occa.infostore;

/**
 * A query run page by page.
 */
public interface IPagingQuery
{
}
