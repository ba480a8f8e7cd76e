// Stand-in for the vendor's IDL client types: one client of an extension, as sent by pingExtensions.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ExtensionClientInfo implements IDLEntity {
    public byte[] clientId;
    public byte[] sessionId;

    public ExtensionClientInfo() {
    }

    public ExtensionClientInfo(byte[] clientId, byte[] sessionId) {
        this.clientId = clientId;
        this.sessionId = sessionId;
    }
}
