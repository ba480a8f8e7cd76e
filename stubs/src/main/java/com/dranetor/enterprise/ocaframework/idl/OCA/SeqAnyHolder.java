// Stand-in for the vendor's IDL client types (holder of an out parameter of type com.dranetor.thirdparty.org.omg.CORBA.Any[]); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA;

public final class SeqAnyHolder {
    public com.dranetor.thirdparty.org.omg.CORBA.Any[] value;

    public SeqAnyHolder() {
    }

    public SeqAnyHolder(com.dranetor.thirdparty.org.omg.CORBA.Any[] initial) {
        value = initial;
    }
}
