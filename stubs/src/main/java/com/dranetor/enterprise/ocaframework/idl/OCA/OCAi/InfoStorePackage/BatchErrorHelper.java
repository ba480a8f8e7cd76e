// Stand-in for the vendor's IDL client types: puts a BatchError into an Any and takes it out.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;

/**
 * Puts BatchError unmarshalled into an Any; an IDL-generated type code would also list its
 * members.
 */
public final class BatchErrorHelper {
    private static final TypeCode TYPE =
            ORB.init().create_struct_tc("IDL:OCA/OCAi/InfoStore/BatchError:1.0", "BatchError", new StructMember[0]);

    private BatchErrorHelper() {
    }

    public static void insert(Any any, BatchError value) {
        any.insert_Value(value, TYPE);
    }

    public static BatchError extract(Any any) {
        if (any == null || !any.type().equivalent(TYPE))
            throw new BAD_OPERATION("not a BatchError");
        return (BatchError) any.extract_Value();
    }
}
