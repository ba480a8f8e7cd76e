// Stand-in for the vendor's IDL client types (reference type of interface InfoObjectWireIteratorEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoObjectWireIteratorEx3 extends InfoObjectWireIteratorEx3Operations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
