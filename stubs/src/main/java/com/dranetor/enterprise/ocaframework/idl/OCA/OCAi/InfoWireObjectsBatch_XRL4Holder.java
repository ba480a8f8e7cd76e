// Stand-in for the vendor's IDL client types (holder of an out parameter of type info_wire_ob_xrl4[][]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoWireObjectsBatch_XRL4Holder {
    public info_wire_ob_xrl4[][] value;

    public InfoWireObjectsBatch_XRL4Holder() {
    }

    public InfoWireObjectsBatch_XRL4Holder(info_wire_ob_xrl4[][] initial) {
        value = initial;
    }
}
