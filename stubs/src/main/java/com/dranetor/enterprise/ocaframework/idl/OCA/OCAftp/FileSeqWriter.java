// Stand-in for the vendor's IDL client types (reference type of interface FileSeqWriter); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

public interface FileSeqWriter extends FileSeqWriterOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
