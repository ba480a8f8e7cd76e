// Stand-in for the vendor's IDL client types: reads a sequence of ExtensionClientInfo from a request.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;

public final class ExtensionClientInfoListHelper {
    private ExtensionClientInfoListHelper() {
    }

    public static ExtensionClientInfo[] read(InputStream in) {
        ExtensionClientInfo[] list = new ExtensionClientInfo[in.read_ulong()];
        for (int i = 0; i < list.length; i++)
            list[i] = new ExtensionClientInfo(utf8stringHelper.read(in), utf8stringHelper.read(in));
        return list;
    }
}
