// Stand-in for the vendor's IDL client types (operations of interface FileSeqWriter); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

public interface FileSeqWriterOperations {
    void write(byte[] chunk) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void commit() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
