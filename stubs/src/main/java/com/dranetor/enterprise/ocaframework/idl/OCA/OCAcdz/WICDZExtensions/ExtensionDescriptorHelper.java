// Stand-in for the vendor's IDL client types: writes an ExtensionDescriptor to a stream.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ExtensionDescriptorHelper {
    private ExtensionDescriptorHelper() {
    }

    public static void write(OutputStream out, ExtensionDescriptor value) {
        utf8stringHelper.write(out, value.name);
        utf8stringHelper.write(out, value.version);
    }
}
