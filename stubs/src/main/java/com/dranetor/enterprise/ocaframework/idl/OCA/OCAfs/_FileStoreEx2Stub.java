// Stand-in for the vendor's IDL client types: base of file stores answering the FileStoreEx2 operations.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

public abstract class _FileStoreEx2Stub extends ObjectImpl implements FileStoreEx2 {
    public String[] _ids() {
        return new String[] {"IDL:OCA/OCAfs/FileStoreEx2:1.0", "IDL:OCA/OCAfs/FileStoreEx:1.0", "IDL:OCA/OCAfs/FileStore:1.0"};
    }
}
