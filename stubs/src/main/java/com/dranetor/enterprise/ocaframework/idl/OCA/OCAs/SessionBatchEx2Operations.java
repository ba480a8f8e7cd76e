// Stand-in for the vendor's IDL client types (operations of interface SessionBatchEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchEx2Operations extends SessionBatchExOperations {
}
