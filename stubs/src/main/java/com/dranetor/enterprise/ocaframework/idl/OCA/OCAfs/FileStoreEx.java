// Stand-in for the vendor's IDL client types (reference type of interface FileStoreEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreEx extends FileStoreExOperations, FileStore, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
