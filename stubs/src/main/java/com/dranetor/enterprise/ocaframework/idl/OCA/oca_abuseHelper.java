// Stand-in for the vendor's IDL client types: puts an oca_abuse into an Any and takes it out.
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;

public final class oca_abuseHelper {
    /**
     * Built with no members, unlike IDL-generated helpers, whose exception TypeCode lists each
     * field (errCode, details, supplErrInfo).
     */
    private static final TypeCode TYPE =
            ORB.init().create_exception_tc("IDL:OCA/oca_abuse:1.0", "oca_abuse", new StructMember[0]);

    private oca_abuseHelper() {
    }

    public static TypeCode type() {
        return TYPE;
    }

    public static void insert(Any any, oca_abuse value) {
        any.insert_Value(value, TYPE);
    }

    public static oca_abuse extract(Any any) {
        if (!any.type().equivalent(TYPE))
            throw new BAD_OPERATION("not an oca_abuse");
        return (oca_abuse) any.extract_Value();
    }
}
