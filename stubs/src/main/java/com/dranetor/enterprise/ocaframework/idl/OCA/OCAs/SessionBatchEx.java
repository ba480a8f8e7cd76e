// Stand-in for the vendor's IDL client types (reference type of interface SessionBatchEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchEx extends SessionBatchExOperations, SessionBatch, SessionEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
