// Stand-in for the vendor's IDL client types (holder of an out parameter of type byte[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA;

public final class SeqOctetHolder {
    public byte[] value;

    public SeqOctetHolder() {
    }

    public SeqOctetHolder(byte[] initial) {
        value = initial;
    }
}
