// Stand-in for the vendor's IDL client types (holder of an out parameter of type InfoObjectWireIterator_XRL4[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoObjectWireIteratorBatch_XRL4Holder {
    public InfoObjectWireIterator_XRL4[] value;

    public InfoObjectWireIteratorBatch_XRL4Holder() {
    }

    public InfoObjectWireIteratorBatch_XRL4Holder(InfoObjectWireIterator_XRL4[] initial) {
        value = initial;
    }
}
