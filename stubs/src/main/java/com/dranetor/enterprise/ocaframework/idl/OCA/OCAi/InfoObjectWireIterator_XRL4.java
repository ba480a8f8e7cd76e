// Stand-in for the vendor's IDL client types (reference type of interface InfoObjectWireIterator_XRL4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoObjectWireIterator_XRL4 extends InfoObjectWireIterator_XRL4Operations, InfoObjectWireIteratorEx3, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
