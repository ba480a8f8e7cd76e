// Stand-in for the vendor's IDL client types (narrowing to interface OSCAFactory); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public final class OSCAFactoryHelper {
    private OSCAFactoryHelper() {
    }

    /** The reference itself when its servant implements OSCAFactory; BAD_PARAM otherwise. */
    public static OSCAFactory narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof OSCAFactory)
            return (OSCAFactory) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a OSCAFactory: " + obj.getClass().getName());
    }
}
