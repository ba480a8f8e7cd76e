// Stand-in for the vendor's IDL client types (operations of interface FileStore); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreOperations {
    String getLogicalName() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int counts() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    Int64sWire bytes() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    FileProp[] listing(String filter) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    boolean exists(String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter put(String path, long size, com.dranetor.thirdparty.org.omg.CORBA.StringHolder uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter putUnique(String folder, String prefix, String ext, long size, com.dranetor.thirdparty.org.omg.CORBA.StringHolder uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void copy(String src, String dest, boolean replace) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    boolean isDir(String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    Int64sWire size(String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getRootPath() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkout(String url, long size) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppend(String url, long size) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader get(String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getLocalHostname() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void remove(String url) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
