// Stand-in for the vendor's IDL client types (reference type of interface SessionBatchEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchEx3 extends SessionBatchEx3Operations, SessionBatchEx2, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
