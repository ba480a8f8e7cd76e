// Stand-in for the vendor's IDL client types (narrowing to interface OSCAFactoryEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public final class OSCAFactoryExHelper {
    private OSCAFactoryExHelper() {
    }

    /** The reference itself when its servant implements OSCAFactoryEx; BAD_PARAM otherwise. */
    public static OSCAFactoryEx narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof OSCAFactoryEx)
            return (OSCAFactoryEx) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a OSCAFactoryEx: " + obj.getClass().getName());
    }
}
