// Stand-in for the vendor's IDL client types (holder of an out parameter of type info_wire_ob3[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoWireObjects3Holder {
    public info_wire_ob3[] value;

    public InfoWireObjects3Holder() {
    }

    public InfoWireObjects3Holder(info_wire_ob3[] initial) {
        value = initial;
    }
}
