// Stand-in for the vendor's IDL client types (narrowing to interface LogonEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class LogonEx3Helper {
    private LogonEx3Helper() {
    }

    /** The reference itself when its servant implements LogonEx3; BAD_PARAM otherwise. */
    public static LogonEx3 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof LogonEx3)
            return (LogonEx3) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a LogonEx3: " + obj.getClass().getName());
    }
}
