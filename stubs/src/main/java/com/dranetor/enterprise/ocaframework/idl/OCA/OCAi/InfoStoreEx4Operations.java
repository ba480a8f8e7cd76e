// Stand-in for the vendor's IDL client types (operations of interface InfoStoreEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoStoreEx4Operations extends InfoStoreEx3Operations {
    void batchQuery(int version, String[] queries, InfoWireObjectsBatch3Holder out, InfoObjectWireIteratorBatch3Holder itrs) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int commitEx4(int version, int commitArg, info_wire_ob3[] objs, InfoWireObjects3Holder out, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder errors, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder warnings) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
