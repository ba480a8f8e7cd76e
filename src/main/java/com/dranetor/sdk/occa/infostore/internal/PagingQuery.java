package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IPagingQuery;

/**
 * A paged query over an InfoStore.
 */
class PagingQuery implements IPagingQuery
{
    private InternalInfoStore m_store;

    void initialize(InternalInfoStore store)
    {
        m_store = store;
    }
}
