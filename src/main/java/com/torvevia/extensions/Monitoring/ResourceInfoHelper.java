/*
 * Converts ResourceInfo to and from the CORBA wire format and to and from Any values. write and
 * read stream the four fields in a fixed order: name, context list, then the two booleans. type()
 * builds a struct TypeCode that lists the same members in that same order, so all three must stay
 * aligned. insert and extract round-trip through streams and use type() to tag or check the Any.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ResourceInfoHelper {

    /**
     * Cached struct TypeCode, built on the first call to type() and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, ResourceInfo val) {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Loading the written bytes back into the Any together with type() sets both its value and
        // its TypeCode, so a later extract passes its equivalence check.
        any.read_value(out.create_input_stream(), type());
    }

    public static ResourceInfo extract(Any any) {
        // Only an Any whose TypeCode is equivalent to this struct's is decoded; any other raises
        // BAD_OPERATION instead of misreading the stream.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static String id() {
        return "IDL:Monitoring/ResourceInfo:1.0";
    }

    public static TypeCode type() {
        if (null == typeCode_) {
            ORB orb = com.dranetor.thirdparty.org.omg.CORBA.ORB.init();
            StructMember[] members = new StructMember[4];

            members[0] = new StructMember();
            members[0].name = "resourceName";
            members[0].type = utf8stringHelper.type();

            members[1] = new StructMember();
            members[1].name = "contextList";
            members[1].type = ResourceContextInfoListHelper.type();

            members[2] = new StructMember();
            members[2].name = "isCleanupActionSupported";
            members[2].type = orb.get_primitive_tc(TCKind.tk_boolean);

            members[3] = new StructMember();
            members[3].name = "isSwapActionSupported";
            members[3].type = orb.get_primitive_tc(TCKind.tk_boolean);

            typeCode_ = orb.create_struct_tc(id(), "ResourceInfo", members);
        }

        return typeCode_;
    }

    /**
     * Field order must match write and the member order in type(); swapping the two booleans would
     * decode without error but give wrong values.
     */
    public static ResourceInfo read(InputStream in) {
        ResourceInfo result = new ResourceInfo();
        result.resourceName = utf8stringHelper.read(in);
        result.contextList = ResourceContextInfoListHelper.read(in);
        result.isCleanupActionSupported = in.read_boolean();
        result.isSwapActionSupported = in.read_boolean();

        return result;
    }

    /**
     * val must be non-null, because each of its fields is read directly.
     */
    public static void write(OutputStream out, ResourceInfo val) {
        utf8stringHelper.write(out, val.resourceName);
        ResourceContextInfoListHelper.write(out, val.contextList);
        out.write_boolean(val.isCleanupActionSupported);
        out.write_boolean(val.isSwapActionSupported);
    }
}
