// Stand-in for the vendor's IDL client types (narrowing to interface OCAAdministrator); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

public final class OCAAdministratorHelper {
    private OCAAdministratorHelper() {
    }

    /** The reference itself when its servant implements OCAAdministrator; BAD_PARAM otherwise. */
    public static OCAAdministrator narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof OCAAdministrator)
            return (OCAAdministrator) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a OCAAdministrator: " + obj.getClass().getName());
    }
}
