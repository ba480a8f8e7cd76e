// Stand-in for the vendor's IDL client types (narrowing to interface SessionBatchEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class SessionBatchExHelper {
    private SessionBatchExHelper() {
    }

    /** The reference itself when its servant implements SessionBatchEx; BAD_PARAM otherwise. */
    public static SessionBatchEx narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof SessionBatchEx)
            return (SessionBatchEx) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a SessionBatchEx: " + obj.getClass().getName());
    }
}
