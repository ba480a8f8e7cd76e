/*
 * Adds the SessionBatchEx3 operations to the SessionEx forwarding it inherits from
 * _SessionExProxy, sharing the same handler. Each method resolves its SessionBatchEx3Operations
 * method by name and parameter types and hands its arguments to the handler.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the SessionBatchEx3 operations through the managed Session service of a CMS.
 */
class _SessionBatchEx3Proxy extends _SessionExProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations
{
    _SessionBatchEx3Proxy(IProxyHandler handler)
    {
        super(handler);
    }

    public void free()
    {
        // free goes through call instead of invoke, and it declares no checked exception, unlike
        // the other operations.
        call(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations.class, "free"), new Object[] {});
    }

    public void GetSessionToken(int a0, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder a1, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // Both SeqOctetHolder objects are passed themselves, so the results can come back in them;
        // the method returns nothing.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations.class, "GetSessionToken", int.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder.class), new Object[] {a0, a1, a2});
    }

    public void ComponentLogoffEx() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations.class, "ComponentLogoffEx"), new Object[] {});
    }

    public void SessionLogoffEx() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations.class, "SessionLogoffEx"), new Object[] {});
    }
}
