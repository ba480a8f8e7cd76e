// Stand-in for the vendor's IDL client types (reference type of interface FileStoreEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreEx2 extends FileStoreEx2Operations, FileStoreEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
