// Stand-in for the vendor's IDL client types: writes an ExtensionMgmtException to an exception reply.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ExtensionMgmtExceptionHelper {
    private ExtensionMgmtExceptionHelper() {
    }

    public static void write(OutputStream out, ExtensionMgmtException value) {
        out.write_string("IDL:WICDZExtensions/ExtensionMgmtException:1.0");
        out.write_string(value.message == null ? "" : value.message);
    }
}
