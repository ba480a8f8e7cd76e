/*
 * Implements each FileStoreEx2Operations method as a pass-through. It resolves the operation on
 * FileStoreEx2Operations.class with method, using the name and parameter classes. It then hands
 * the arguments, boxed in an Object array, to invoke and casts or unboxes the Object it gets back.
 * Every Ex2 method takes a leading long and byte[] ahead of the arguments of its counterpart in
 * _FileStoreExProxy. Because this class extends that proxy without overriding anything, one
 * instance serves both operation sets. It declares no fields; the IProxyHandler given to the
 * constructor is passed up the superclass chain.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the FileStoreEx2 operations through the managed service of a file repository server.
 */
class _FileStoreEx2Proxy extends _FileStoreExProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations
{
    /**
     * Package-private, so only code in this package builds the proxy; the handler goes unchanged
     * to _FileStoreExProxy.
     */
    _FileStoreEx2Proxy(IProxyHandler handler)
    {
        super(handler);
    }

    /**
     * The class list given to method and the argument array must both follow the declared
     * parameter order, long first and byte[] second. If one is reordered without the other, the
     * resolved operation and the arguments no longer line up.
     */
    public String getLogicalNameEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "getLogicalNameEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    /**
     * invoke returns Object, so the int arrives as an Integer and is unboxed here. A null result
     * would throw NullPointerException rather than yield 0, and existsEx2 and isDirEx2 unbox a
     * Boolean the same way.
     */
    public int countsEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "countsEx2", long.class, byte[].class), new Object[] {a0, a1})).intValue();
    }

    /**
     * The Int64sWire is only cast from the result of invoke; a result of any other type throws
     * ClassCastException at this line.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire bytesEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "bytesEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    /**
     * method receives literal classes, not classes taken from the arguments. A null a2 therefore
     * does not change which operation is resolved.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] listingEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[]) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "listingEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public boolean existsEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "existsEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2})).booleanValue();
    }

    /**
     * The StringHolder a4 is placed in the array as the same object the caller holds. Any value
     * set into it during invoke is what the caller reads afterwards.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putEx2(long a0, byte[] a1, String a2, long a3, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "putEx2", long.class, byte[].class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4});
    }

    /**
     * Seven arguments in total: the long/byte[] pair, three Strings, a long and the StringHolder.
     * long.class names the primitive parameter type, while the array carries the autoboxed Long.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUniqueEx2(long a0, byte[] a1, String a2, String a3, String a4, long a5, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a6) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "putUniqueEx2", long.class, byte[].class, String.class, String.class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4, a5, a6});
    }

    /**
     * A void operation whose invoke result is discarded, so failure can reach the caller only as a
     * thrown exception, either oca_abuse or unchecked; removeEx2 works the same way.
     */
    public void copyEx2(long a0, byte[] a1, String a2, String a3, boolean a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "copyEx2", long.class, byte[].class, String.class, String.class, boolean.class), new Object[] {a0, a1, a2, a3, a4});
    }

    public boolean isDirEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "isDirEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire sizeEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "sizeEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public String getRootPathEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "getRootPathEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutEx2(long a0, byte[] a1, String a2, long a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "checkoutEx2", long.class, byte[].class, String.class, long.class), new Object[] {a0, a1, a2, a3});
    }

    /**
     * Identical in shape to checkoutEx2; only the operation name string differs. A misspelling in
     * either string would resolve a different operation or none at all.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppendEx2(long a0, byte[] a1, String a2, long a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "checkoutForAppendEx2", long.class, byte[].class, String.class, long.class), new Object[] {a0, a1, a2, a3});
    }

    /**
     * The only Ex2 call that returns a FileSeqReader; putEx2, putUniqueEx2 and both checkout calls
     * return FileSeqWriter.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "getEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public String getLocalHostnameEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "getLocalHostnameEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public void removeEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations.class, "removeEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }
}
