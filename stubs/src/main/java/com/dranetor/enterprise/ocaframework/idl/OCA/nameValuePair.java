// Stand-in for the vendor's IDL client types: a name/value struct (principal entries of the rights data).
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class nameValuePair implements IDLEntity {
    public String name;
    public String value;

    public nameValuePair() {
    }

    public nameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
