// Stand-in for the vendor's IDL client types (narrowing to interface InfoStoreEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoStoreEx3Helper {
    private InfoStoreEx3Helper() {
    }

    /** The reference itself when its servant implements InfoStoreEx3; BAD_PARAM otherwise. */
    public static InfoStoreEx3 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof InfoStoreEx3)
            return (InfoStoreEx3) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a InfoStoreEx3: " + obj.getClass().getName());
    }
}
