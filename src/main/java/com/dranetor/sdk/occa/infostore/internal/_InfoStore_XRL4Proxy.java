/*
 * Extends the Ex4 proxy, so one instance answers both the inherited Ex4 operations and the XRL4
 * ones declared here, all through the same IProxyHandler. The XRL4 methods follow the same
 * reflective pattern but look their methods up on InfoStore_XRL4Operations.class. Results come
 * back either as a boxed Integer or through holder arguments.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the InfoStore XRL4 operations (and the older ones) through the managed InfoStore service of a CMS.
 */
class _InfoStore_XRL4Proxy extends _InfoStoreEx4Proxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Operations
{
    /**
     * The handler passes up the chain to AbstractProxy; this subclass adds no fields.
     */
    _InfoStore_XRL4Proxy(IProxyHandler handler)
    {
        // The super call makes the Ex4 methods available on this instance without another handler.
        super(handler);
    }

    /**
     * Same shape as queryEx3, but with the XRL4 holder types.
     */
    public int query_XRL4(int a0, int a1, String a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects_XRL4Holder a3, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIterator_XRL4Holder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The lookup class here is InfoStore_XRL4Operations; naming the Ex4 interface instead
        // would point at a method that lacks these holder types.
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Operations.class, "query_XRL4", int.class, int.class, String.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects_XRL4Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIterator_XRL4Holder.class), new Object[] {a0, a1, a2, a3, a4})).intValue();
    }

    /**
     * This operation returns nothing directly; the two batch holders carry the results.
     */
    public void batchQuery_XRL4(int a0, String[] a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch_XRL4Holder a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch_XRL4Holder a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The argument order in the Object array must match the listed parameter classes one for
        // one.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Operations.class, "batchQuery_XRL4", int.class, String[].class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch_XRL4Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch_XRL4Holder.class), new Object[] {a0, a1, a2, a3});
    }

    /**
     * Mirrors commitEx4 with XRL4 wire objects and holders.
     */
    public int commitEx_XRL4(int a0, int a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4[] a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects_XRL4Holder a3, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder a4, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder a5) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The Integer result is unwrapped to int.
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Operations.class, "commitEx_XRL4", int.class, int.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4[].class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects_XRL4Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder.class), new Object[] {a0, a1, a2, a3, a4, a5})).intValue();
    }
}
