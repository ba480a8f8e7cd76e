// Stand-in for the vendor's IDL client types (operations of interface FileStoreEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreEx2Operations extends FileStoreExOperations {
    String getLogicalNameEx2(long flags, byte[] logonToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int countsEx2(long flags, byte[] logonToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    Int64sWire bytesEx2(long flags, byte[] logonToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    FileProp[] listingEx2(long flags, byte[] logonToken, String filter) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    boolean existsEx2(long flags, byte[] logonToken, String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putEx2(long flags, byte[] logonToken, String path, long size, com.dranetor.thirdparty.org.omg.CORBA.StringHolder uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUniqueEx2(long flags, byte[] logonToken, String folder, String prefix, String ext, long size, com.dranetor.thirdparty.org.omg.CORBA.StringHolder uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void copyEx2(long flags, byte[] logonToken, String src, String dest, boolean replace) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    boolean isDirEx2(long flags, byte[] logonToken, String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    Int64sWire sizeEx2(long flags, byte[] logonToken, String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getRootPathEx2(long flags, byte[] logonToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutEx2(long flags, byte[] logonToken, String url, long size) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppendEx2(long flags, byte[] logonToken, String url, long size) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx2(long flags, byte[] logonToken, String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getLocalHostnameEx2(long flags, byte[] logonToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void removeEx2(long flags, byte[] logonToken, String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
