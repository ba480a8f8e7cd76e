// Stand-in for the vendor's IDL client types (narrowing to interface FileStoreEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public final class FileStoreEx3Helper {
    private FileStoreEx3Helper() {
    }

    /** The reference itself when its servant implements FileStoreEx3; BAD_PARAM otherwise. */
    public static FileStoreEx3 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof FileStoreEx3)
            return (FileStoreEx3) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a FileStoreEx3: " + obj.getClass().getName());
    }
}
