// Stand-in for the vendor's IDL client types: a 64-bit count as two 32-bit halves.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class Int64sWire implements IDLEntity {
    public int MS;
    public int LS;

    public Int64sWire() {
    }

    public Int64sWire(long value) {
        MS = (int) (value >>> 32);
        LS = (int) value;
    }
}
