// Stand-in for the vendor's IDL client types (reference type of interface FileStoreEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public interface FileStoreEx3 extends FileStoreEx3Operations, FileStoreEx2, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
