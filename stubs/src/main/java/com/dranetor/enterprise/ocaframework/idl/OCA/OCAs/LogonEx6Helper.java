// Stand-in for the vendor's IDL client types (narrowing to interface LogonEx6); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class LogonEx6Helper {
    private LogonEx6Helper() {
    }

    /** The reference itself when its servant implements LogonEx6; BAD_PARAM otherwise. */
    public static LogonEx6 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof LogonEx6)
            return (LogonEx6) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a LogonEx6: " + obj.getClass().getName());
    }
}
