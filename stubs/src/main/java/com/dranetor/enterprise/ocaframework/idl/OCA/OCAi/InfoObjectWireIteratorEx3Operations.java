// Stand-in for the vendor's IDL client types (operations of interface InfoObjectWireIteratorEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoObjectWireIteratorEx3Operations {
    int getNextBatchEx3(int version, InfoWireObjects3Holder out, com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder more) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
