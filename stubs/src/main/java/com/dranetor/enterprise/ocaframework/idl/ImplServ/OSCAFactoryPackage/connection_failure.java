// Stand-in for the vendor's IDL client types: a server factory that cannot hand out the service asked for.
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

public final class connection_failure extends UserException {
    public connection_failure() {
    }

    public connection_failure(String reason) {
        super(reason);
    }
}
