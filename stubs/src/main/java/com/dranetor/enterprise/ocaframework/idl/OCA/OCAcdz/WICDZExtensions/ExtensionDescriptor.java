// Stand-in for the vendor's IDL client types: what an extension says about itself.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ExtensionDescriptor implements IDLEntity {
    public byte[] name;
    public byte[] version;

    public ExtensionDescriptor() {
    }

    public ExtensionDescriptor(byte[] name, byte[] version) {
        this.name = name;
        this.version = version;
    }
}
