// Stand-in for the vendor's IDL client types (holder of an out parameter of type InfoObjectWireIteratorEx3[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoObjectWireIteratorBatch3Holder {
    public InfoObjectWireIteratorEx3[] value;

    public InfoObjectWireIteratorBatch3Holder() {
    }

    public InfoObjectWireIteratorBatch3Holder(InfoObjectWireIteratorEx3[] initial) {
        value = initial;
    }
}
