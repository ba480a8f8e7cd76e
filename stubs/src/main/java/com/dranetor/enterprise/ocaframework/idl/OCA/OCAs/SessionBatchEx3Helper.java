// Stand-in for the vendor's IDL client types (narrowing to interface SessionBatchEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class SessionBatchEx3Helper {
    private SessionBatchEx3Helper() {
    }

    /** The reference itself when its servant implements SessionBatchEx3; BAD_PARAM otherwise. */
    public static SessionBatchEx3 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof SessionBatchEx3)
            return (SessionBatchEx3) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a SessionBatchEx3: " + obj.getClass().getName());
    }
}
