// Stand-in for the vendor's IDL client types (narrowing to interface SessionBatchEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class SessionBatchEx2Helper {
    private SessionBatchEx2Helper() {
    }

    /** The reference itself when its servant implements SessionBatchEx2; BAD_PARAM otherwise. */
    public static SessionBatchEx2 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof SessionBatchEx2)
            return (SessionBatchEx2) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a SessionBatchEx2: " + obj.getClass().getName());
    }
}
