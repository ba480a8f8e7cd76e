// Stand-in for the vendor's IDL client types (narrowing to interface InfoStore_XRL4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoStore_XRL4Helper {
    private InfoStore_XRL4Helper() {
    }

    /** The reference itself when its servant implements InfoStore_XRL4; BAD_PARAM otherwise. */
    public static InfoStore_XRL4 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof InfoStore_XRL4)
            return (InfoStore_XRL4) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a InfoStore_XRL4: " + obj.getClass().getName());
    }
}
