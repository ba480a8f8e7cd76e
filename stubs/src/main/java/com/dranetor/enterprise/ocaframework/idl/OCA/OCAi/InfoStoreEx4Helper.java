// Stand-in for the vendor's IDL client types (narrowing to interface InfoStoreEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class InfoStoreEx4Helper {
    private InfoStoreEx4Helper() {
    }

    /** The reference itself when its servant implements InfoStoreEx4; BAD_PARAM otherwise. */
    public static InfoStoreEx4 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof InfoStoreEx4)
            return (InfoStoreEx4) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a InfoStoreEx4: " + obj.getClass().getName());
    }
}
