// Stand-in for the vendor's IDL client types (operations of interface InfoObjectWireIterator_XRL4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoObjectWireIterator_XRL4Operations extends InfoObjectWireIteratorEx3Operations {
    int getNextBatch_XRL4(int version, InfoWireObjects_XRL4Holder out, com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder more) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
