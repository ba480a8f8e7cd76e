// Stand-in for the vendor's IDL client types (holder of an out parameter of type InfoObjectWireIteratorEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoObjectWireIteratorEx3Holder {
    public InfoObjectWireIteratorEx3 value;

    public InfoObjectWireIteratorEx3Holder() {
    }

    public InfoObjectWireIteratorEx3Holder(InfoObjectWireIteratorEx3 initial) {
        value = initial;
    }
}
