// Stand-in for the vendor's IDL client types (operations of interface InfoStoreEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoStoreEx3Operations {
    int queryEx3(int version, int flags, String query, InfoWireObjects3Holder out, InfoObjectWireIteratorEx3Holder itr) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void prepare_commitEx3(int version, int numIDs, InfoWireObjectIDExsHolder out) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void getUIDsEx3(int version, int numUIDs, UIDsHolder out) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
