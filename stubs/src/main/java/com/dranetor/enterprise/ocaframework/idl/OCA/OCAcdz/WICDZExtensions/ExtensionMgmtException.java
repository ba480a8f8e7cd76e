// Stand-in for the vendor's IDL client types: the error an extension operation raises.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

public final class ExtensionMgmtException extends UserException {
    public String message;

    public ExtensionMgmtException() {
    }

    public ExtensionMgmtException(String message) {
        super(message);
        this.message = message;
    }
}
