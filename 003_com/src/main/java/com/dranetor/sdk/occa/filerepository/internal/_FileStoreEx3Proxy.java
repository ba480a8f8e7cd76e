package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the FileStoreEx3 operations through the managed service of a file repository server.
 */
class _FileStoreEx3Proxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations
{
    private final IProxyHandler m_handler;

    _FileStoreEx3Proxy(IProxyHandler handler)
    {
        m_handler = handler;
    }

    public String getLogicalName() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getLogicalName"), new Object[] {});
    }

    public int counts() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "counts"), new Object[] {})).intValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire bytes() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "bytes"), new Object[] {});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] listing(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[]) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "listing", String.class), new Object[] {a0});
    }

    public boolean exists(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "exists", String.class), new Object[] {a0})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter put(String a0, long a1, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "put", String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUnique(String a0, String a1, String a2, long a3, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "putUnique", String.class, String.class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4});
    }

    public void copy(String a0, String a1, boolean a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "copy", String.class, String.class, boolean.class), new Object[] {a0, a1, a2});
    }

    public boolean isDir(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "isDir", String.class), new Object[] {a0})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire size(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "size", String.class), new Object[] {a0});
    }

    public String getRootPath() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getRootPath"), new Object[] {});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkout(String a0, long a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "checkout", String.class, long.class), new Object[] {a0, a1});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppend(String a0, long a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "checkoutForAppend", String.class, long.class), new Object[] {a0, a1});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader get(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "get", String.class), new Object[] {a0});
    }

    public String getLocalHostname() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getLocalHostname"), new Object[] {});
    }

    public void remove(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "remove", String.class), new Object[] {a0});
    }

    public void free()
    {
        call(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "free"), new Object[] {});
    }

    public String getLogicalNameEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getLogicalNameEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public int countsEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Integer) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "countsEx2", long.class, byte[].class), new Object[] {a0, a1})).intValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire bytesEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "bytesEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] listingEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[]) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "listingEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public boolean existsEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "existsEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putEx2(long a0, byte[] a1, String a2, long a3, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "putEx2", long.class, byte[].class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUniqueEx2(long a0, byte[] a1, String a2, String a3, String a4, long a5, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a6) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "putUniqueEx2", long.class, byte[].class, String.class, String.class, String.class, long.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3, a4, a5, a6});
    }

    public void copyEx2(long a0, byte[] a1, String a2, String a3, boolean a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "copyEx2", long.class, byte[].class, String.class, String.class, boolean.class), new Object[] {a0, a1, a2, a3, a4});
    }

    public boolean isDirEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "isDirEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2})).booleanValue();
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire sizeEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "sizeEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public String getRootPathEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getRootPathEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutEx2(long a0, byte[] a1, String a2, long a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "checkoutEx2", long.class, byte[].class, String.class, long.class), new Object[] {a0, a1, a2, a3});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppendEx2(long a0, byte[] a1, String a2, long a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "checkoutForAppendEx2", long.class, byte[].class, String.class, long.class), new Object[] {a0, a1, a2, a3});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public String getLocalHostnameEx2(long a0, byte[] a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getLocalHostnameEx2", long.class, byte[].class), new Object[] {a0, a1});
    }

    public void removeEx2(long a0, byte[] a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "removeEx2", long.class, byte[].class, String.class), new Object[] {a0, a1, a2});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx3(long a0, byte[] a1, String a2, boolean a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "getEx3", long.class, byte[].class, String.class, boolean.class), new Object[] {a0, a1, a2, a3});
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter appendAndMove(long a0, byte[] a1, String a2, long a3, String a4) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations.class, "appendAndMove", long.class, byte[].class, String.class, long.class, String.class), new Object[] {a0, a1, a2, a3, a4});
    }

    private Object invoke(java.lang.reflect.Method method, Object[] args)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        try
        {
            return m_handler.invoke(method, args, null);
        }
        catch (RuntimeException | com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT(e.toString());
        }
    }

    private Object call(java.lang.reflect.Method method, Object[] args)
    {
        try
        {
            return m_handler.invoke(method, args, null);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT(e.toString());
        }
    }

    private static java.lang.reflect.Method method(Class<?> type, String name, Class<?>... params)
    {
        try
        {
            return type.getMethod(name, params);
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
