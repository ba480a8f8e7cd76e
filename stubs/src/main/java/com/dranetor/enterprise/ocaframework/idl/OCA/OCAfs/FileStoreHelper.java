// Stand-in for the vendor's IDL client types (narrowing to interface FileStore); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public final class FileStoreHelper {
    private FileStoreHelper() {
    }

    /** The reference itself when its servant implements FileStore; BAD_PARAM otherwise. */
    public static FileStore narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof FileStore)
            return (FileStore) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a FileStore: " + obj.getClass().getName());
    }
}
