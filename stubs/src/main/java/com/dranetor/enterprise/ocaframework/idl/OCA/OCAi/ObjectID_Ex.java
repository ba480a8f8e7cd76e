// Stand-in for the vendor's IDL client types: a new object id with its CUID (from prepare_commitEx3).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ObjectID_Ex implements IDLEntity {
    public int id;
    public String uid;

    public ObjectID_Ex() {
    }

    public ObjectID_Ex(int id, String uid) {
        this.id = id;
        this.uid = uid;
    }
}
