// Stand-in for the vendor's IDL client types (reference type of interface SessionBatchEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchEx2 extends SessionBatchEx2Operations, SessionBatchEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
