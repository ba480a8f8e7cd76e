// Stand-in for the vendor's IDL support library: starts the (in-process stand-in) ORB.
package com.dranetor.enterprise.ocaframework.idl.helper;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.Properties;

public final class ORBHelper {
    private ORBHelper() {
    }

    public static ORB init(String[] args, Properties props) {
        return ORB.init(args, props);
    }
}
