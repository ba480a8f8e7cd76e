// Stand-in for the vendor's IDL client types (narrowing to interface FileStoreEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public final class FileStoreExHelper {
    private FileStoreExHelper() {
    }

    /** The reference itself when its servant implements FileStoreEx; BAD_PARAM otherwise. */
    public static FileStoreEx narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof FileStoreEx)
            return (FileStoreEx) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a FileStoreEx: " + obj.getClass().getName());
    }
}
