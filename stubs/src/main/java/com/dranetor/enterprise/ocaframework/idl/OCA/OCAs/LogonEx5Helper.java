// Stand-in for the vendor's IDL client types (narrowing to interface LogonEx5); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class LogonEx5Helper {
    private LogonEx5Helper() {
    }

    /** The reference itself when its servant implements LogonEx5; BAD_PARAM otherwise. */
    public static LogonEx5 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof LogonEx5)
            return (LogonEx5) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a LogonEx5: " + obj.getClass().getName());
    }
}
