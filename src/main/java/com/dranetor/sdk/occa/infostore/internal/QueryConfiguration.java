package com.dranetor.sdk.occa.infostore.internal;

/**
 * Settings a paged query keeps while it runs; a whole-result query keeps none, so there is
 * nothing to clean after a page.
 */
class QueryConfiguration
{
    void clean()
    {
    }
}
