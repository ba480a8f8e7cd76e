// Stand-in for the vendor's IDL client types: a session object with no server behind it (logon-less server sessions).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

public class _SessionBatchStub extends ObjectImpl implements SessionBatch {
    public String[] _ids() {
        return new String[] {"IDL:OCA/OCAs/SessionBatch:1.0"};
    }

    public void free() {
    }
}
