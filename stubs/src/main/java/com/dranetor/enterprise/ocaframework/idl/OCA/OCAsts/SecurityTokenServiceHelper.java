// Stand-in for the vendor's IDL client types (narrowing to interface SecurityTokenService); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

public final class SecurityTokenServiceHelper {
    private SecurityTokenServiceHelper() {
    }

    /** The reference itself when its servant implements SecurityTokenService; BAD_PARAM otherwise. */
    public static SecurityTokenService narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof SecurityTokenService)
            return (SecurityTokenService) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a SecurityTokenService: " + obj.getClass().getName());
    }
}
