// Stand-in for the vendor's IDL client types: one entry of a file repository listing.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class FileProp implements IDLEntity {
    public String m_filename;
    public int m_attr;
    public long m_size;

    public FileProp() {
    }

    public FileProp(String filename, int attr, long size) {
        m_filename = filename;
        m_attr = attr;
        m_size = size;
    }
}
