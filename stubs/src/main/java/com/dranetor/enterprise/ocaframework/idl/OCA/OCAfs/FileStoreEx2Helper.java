// Stand-in for the vendor's IDL client types (narrowing to interface FileStoreEx2); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public final class FileStoreEx2Helper {
    private FileStoreEx2Helper() {
    }

    /** The reference itself when its servant implements FileStoreEx2; BAD_PARAM otherwise. */
    public static FileStoreEx2 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof FileStoreEx2)
            return (FileStoreEx2) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a FileStoreEx2: " + obj.getClass().getName());
    }
}
