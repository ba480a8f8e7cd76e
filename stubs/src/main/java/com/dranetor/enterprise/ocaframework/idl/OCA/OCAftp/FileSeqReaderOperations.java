// Stand-in for the vendor's IDL client types (operations of interface FileSeqReader); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

public interface FileSeqReaderOperations {
    void setPartialMaxLength(short maxLength);

    boolean read(com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder chunk) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
