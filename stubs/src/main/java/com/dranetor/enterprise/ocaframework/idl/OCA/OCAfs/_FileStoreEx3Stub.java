// Stand-in for the vendor's IDL client types: base of file stores answering the FileStoreEx3 operations.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

public abstract class _FileStoreEx3Stub extends _FileStoreEx2Stub implements FileStoreEx3 {
    public String[] _ids() {
        return new String[] {"IDL:OCA/OCAfs/FileStoreEx3:1.0", "IDL:OCA/OCAfs/FileStoreEx2:1.0",
                             "IDL:OCA/OCAfs/FileStoreEx:1.0", "IDL:OCA/OCAfs/FileStore:1.0"};
    }
}
