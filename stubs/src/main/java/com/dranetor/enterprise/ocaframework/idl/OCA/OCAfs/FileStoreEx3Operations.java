// Stand-in for the vendor's IDL client types (operations of interface FileStoreEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreEx3Operations extends FileStoreEx2Operations {
    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader getEx3(long flags, byte[] logonToken, String url, boolean fallback) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter appendAndMove(long flags, byte[] logonToken, String oldUrl, long size, String newUrl) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
