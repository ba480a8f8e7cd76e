package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the SessionEx operations of a SessionBatchEx2 through the managed Session service of a CMS.
 */
class _SessionBatchEx2Proxy extends _SessionExProxy
{
    _SessionBatchEx2Proxy(IProxyHandler handler)
    {
        super(handler);
    }
}
