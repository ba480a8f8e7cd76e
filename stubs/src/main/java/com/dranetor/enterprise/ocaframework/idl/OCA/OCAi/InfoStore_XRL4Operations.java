// Stand-in for the vendor's IDL client types (operations of interface InfoStore_XRL4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoStore_XRL4Operations extends InfoStoreEx4Operations {
    int query_XRL4(int version, int flags, String query, InfoWireObjects_XRL4Holder out, InfoObjectWireIterator_XRL4Holder itr) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void batchQuery_XRL4(int version, String[] queries, InfoWireObjectsBatch_XRL4Holder out, InfoObjectWireIteratorBatch_XRL4Holder itrs) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int commitEx_XRL4(int version, int commitArg, info_wire_ob_xrl4[] objs, InfoWireObjects_XRL4Holder out, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder errors, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder warnings) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
