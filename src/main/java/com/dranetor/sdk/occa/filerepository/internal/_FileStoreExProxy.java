/*
 * Implements FileStoreExOperations by forwarding each call to AbstractProxy. method resolves the
 * operation on FileStoreExOperations.class from its name and parameter classes, and invoke runs it
 * with the arguments boxed in an Object array. The result is then cast or unboxed to the declared
 * type. This class is the base of _FileStoreEx2Proxy and _FileStoreEx3Proxy, which add their own
 * variants and override none of these calls. It declares no fields; the IProxyHandler handed to
 * the constructor is passed to AbstractProxy.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the FileStoreEx operations through the managed service of a file repository server.
 */
class _FileStoreExProxy extends com.dranetor.enterprise.ocaframework.AbstractProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations
{
    /**
     * Package-private like both subclasses, so only this package constructs these proxies from a
     * handler.
     */
    _FileStoreExProxy(IProxyHandler handler)
    {
        super(handler);
    }

    /**
     * Zero-parameter calls pass no classes to method and an empty Object array to invoke, so both
     * match the operation's empty parameter list.
     */
    public String getLogicalName() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "getLogicalName"), new Object[] {});
    }

    /**
     * The Integer from invoke is unboxed; a null result throws NullPointerException here instead
     * of returning 0. exists and isDir unbox a Boolean the same way.
     */
    public int counts() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "counts"), new Object[] {})).intValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire bytes() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "bytes"), new Object[] {});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] listing(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[]) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "listing", String.class), new Object[] {a0});
    }

    public boolean exists(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "exists", String.class), new Object[] {a0})).booleanValue();
    }

    /**
     * The StringHolder a2 goes into the array as the caller's own object. Whatever is stored in it
     * during invoke is visible to the caller once put returns.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter put(String a0, long a1, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "put", String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUnique(String a0, String a1, String a2, long a3, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "putUnique", String.class, String.class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4});
    }

    /**
     * boolean.class names the primitive parameter in the lookup, while a2 travels autoboxed as a
     * Boolean; the result of invoke is ignored because copy is void.
     */
    public void copy(String a0, String a1, boolean a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "copy", String.class, String.class, boolean.class), new Object[] {a0, a1, a2});
    }

    public boolean isDir(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "isDir", String.class), new Object[] {a0})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire size(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "size", String.class), new Object[] {a0});
    }

    public String getRootPath() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "getRootPath"), new Object[] {});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkout(String a0, long a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "checkout", String.class, long.class), new Object[] {a0, a1});
    }

    /**
     * Differs from checkout only in the operation name string, so the two strings must stay
     * distinct and spelled exactly as declared.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppend(String a0, long a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "checkoutForAppend", String.class, long.class), new Object[] {a0, a1});
    }

    /**
     * The one call here returning a FileSeqReader; put, putUnique, checkout and checkoutForAppend
     * return FileSeqWriter.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader get(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "get", String.class), new Object[] {a0});
    }

    public String getLocalHostname() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "getLocalHostname"), new Object[] {});
    }

    public void remove(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "remove", String.class), new Object[] {a0});
    }

    /**
     * Unlike every other method in this class it goes through call instead of invoke and declares
     * no oca_abuse, so callers need no handler for that checked exception. It has no Ex2 or Ex3
     * variant.
     */
    public void free()
    {
        call(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations.class, "free"), new Object[] {});
    }
}
