// Stand-in for the vendor's IDL client types (holder of an out parameter of type String[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class UIDsHolder {
    public String[] value;

    public UIDsHolder() {
    }

    public UIDsHolder(String[] initial) {
        value = initial;
    }
}
