// Stand-in for the vendor's IDL client types (reference type of interface FileSeqReader); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

public interface FileSeqReader extends FileSeqReaderOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
