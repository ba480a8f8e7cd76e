/*
 * Adds the two FileStoreEx3Operations calls on top of _FileStoreEx2Proxy and resolves them against
 * FileStoreEx3Operations.class. Inherited calls keep resolving against the Ex2 and Ex interfaces,
 * so one instance serves all three operation sets.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the FileStoreEx3 operations through the managed service of a file repository server.
 */
class _FileStoreEx3Proxy extends _FileStoreEx2Proxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations
{
    _FileStoreEx3Proxy(IProxyHandler handler)
    {
        super(handler);
    }

    /**
     * getEx3 is getEx2 with one more boolean, appended after the String in both the class list and
     * the argument array.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx3(long a0, byte[] a1, String a2, boolean a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getEx3", long.class, byte[].class, String.class, boolean.class), new Object[] {a0, a1, a2, a3});
    }

    /**
     * Five arguments, the long/byte[] pair, a String, a long and a second String, yielding a
     * FileSeqWriter cast from invoke's result.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter appendAndMove(long a0, byte[] a1, String a2, long a3, String a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "appendAndMove", long.class, byte[].class, String.class, long.class, String.class), new Object[] {a0, a1, a2, a3, a4});
    }
}
