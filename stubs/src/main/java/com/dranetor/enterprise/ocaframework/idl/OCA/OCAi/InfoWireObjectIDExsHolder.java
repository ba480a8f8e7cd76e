// Stand-in for the vendor's IDL client types (holder of an out parameter of type ObjectID_Ex[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoWireObjectIDExsHolder {
    public ObjectID_Ex[] value;

    public InfoWireObjectIDExsHolder() {
    }

    public InfoWireObjectIDExsHolder(ObjectID_Ex[] initial) {
        value = initial;
    }
}
