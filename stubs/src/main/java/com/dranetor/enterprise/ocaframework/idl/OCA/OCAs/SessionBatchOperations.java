// Stand-in for the vendor's IDL client types (operations of interface SessionBatch); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchOperations {
    void free();
}
