// Stand-in for the vendor's IDL client types (narrowing to interface SessionBatch); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class SessionBatchHelper {
    private SessionBatchHelper() {
    }

    /** The reference itself when its servant implements SessionBatch; BAD_PARAM otherwise. */
    public static SessionBatch narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof SessionBatch)
            return (SessionBatch) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a SessionBatch: " + obj.getClass().getName());
    }
}
