// Stand-in for the vendor's IDL client types (operations of interface FileStoreEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreExOperations extends FileStoreOperations {
}
