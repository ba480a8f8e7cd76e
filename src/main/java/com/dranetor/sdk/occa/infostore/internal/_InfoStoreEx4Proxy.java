/*
 * Each InfoStoreEx4 operation is forwarded the same way. It looks up its interface method
 * reflectively through the inherited method(...), giving the method name and its exact parameter
 * types. It then passes the arguments as an Object array to the inherited invoke, or to call for
 * free, which work through the IProxyHandler given at construction. Holder arguments go into the
 * array as the same objects, so whatever the forwarded call stores in them reaches the caller. Int
 * results come back boxed and are unwrapped here.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the InfoStoreEx4 operations through the managed InfoStore service of a CMS.
 */
class _InfoStoreEx4Proxy extends com.dranetor.enterprise.ocaframework.AbstractProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations
{
    /**
     * The handler is stored by AbstractProxy and carries every call made below; this class keeps
     * no state of its own.
     */
    _InfoStoreEx4Proxy(IProxyHandler handler)
    {
        super(handler);
    }

    public int queryEx3(int a0, int a1, String a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder a3, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The parameter classes listed in method(...) select the interface method by signature, so
        // they must stay in step with the declaration above. The returned Object is cast to
        // Integer and unwrapped, so a null result would throw NullPointerException.
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "queryEx3", int.class, int.class, String.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder.class), new Object[] {a0, a1, a2, a3, a4})).intValue();
    }

    public void prepare_commitEx3(int a0, int a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The return value of invoke is dropped, so this operation hands results back only through
        // the holder a2.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "prepare_commitEx3", int.class, int.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder.class), new Object[] {a0, a1, a2});
    }

    public void getUIDsEx3(int a0, int a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // As with prepare_commitEx3, the caller reads the outcome from the UIDsHolder it passed
        // in.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "getUIDsEx3", int.class, int.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder.class), new Object[] {a0, a1, a2});
    }

    public void free()
    {
        // Only this operation uses call instead of invoke, and it declares no oca_abuse. The empty
        // argument array matches the zero-parameter lookup.
        call(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "free"), new Object[] {});
    }

    public void batchQuery(int a0, String[] a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The String[] class token must match the array argument a1 for the lookup to select this
        // signature.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "batchQuery", int.class, String[].class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder.class), new Object[] {a0, a1, a2, a3});
    }

    public int commitEx4(int a0, int a1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[] a2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder a3, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder a4, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder a5) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // All six arguments, including two separate SeqAnyHolder objects, are passed in
        // declaration order; the boxed Integer result is unwrapped as in queryEx3.
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations.class, "commitEx4", int.class, int.class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[].class, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder.class, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder.class), new Object[] {a0, a1, a2, a3, a4, a5})).intValue();
    }
}
