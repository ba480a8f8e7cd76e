// Stand-in for the vendor's IDL client types (narrowing to interface LogonEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public final class LogonEx4Helper {
    private LogonEx4Helper() {
    }

    /** The reference itself when its servant implements LogonEx4; BAD_PARAM otherwise. */
    public static LogonEx4 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof LogonEx4)
            return (LogonEx4) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a LogonEx4: " + obj.getClass().getName());
    }
}
