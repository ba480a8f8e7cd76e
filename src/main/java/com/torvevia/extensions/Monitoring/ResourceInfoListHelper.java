/*
 * Marshals arrays of ResourceInfo as a CORBA sequence aliased under the ResourceInfoList name.
 * Each array is written as an element count followed by every element through ResourceInfoHelper,
 * and it is read back the same way. insert and extract wrap this in an Any tagged with the alias
 * TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ResourceInfoListHelper {

	static private com.dranetor.thirdparty.org.omg.CORBA.TypeCode typeCode_;

	public static void insert(com.dranetor.thirdparty.org.omg.CORBA.Any any, ResourceInfo[] val) {

		OutputStream out = any.create_output_stream();

		write(out, val);

		any.read_value(out.create_input_stream(), type());
	}

	public static ResourceInfo[] extract(com.dranetor.thirdparty.org.omg.CORBA.Any any) {
		if (any.type().equivalent(type())) {
			return read(any.create_input_stream());
		}
		throw new BAD_OPERATION();
	}

	public static String id() {
		return "IDL:Monitoring/ResourceInfoList:1.0";
	}

	public static com.dranetor.thirdparty.org.omg.CORBA.TypeCode type() {
		if (null == typeCode_) {
			com.dranetor.thirdparty.org.omg.CORBA.ORB orb = com.dranetor.thirdparty.org.omg.CORBA.ORB.init ();

			// A bound of 0 makes the sequence unbounded, and the alias wraps it so the TypeCode
			// carries the ResourceInfoList name and id.
			typeCode_ = orb.create_alias_tc(
		       	    id(),
					"ResourceInfoList",
					orb.create_sequence_tc(0, com.torvevia.extensions.Monitoring.ResourceInfoHelper.type()));
		}
		return typeCode_;
	}

    public static ResourceInfo[] read(InputStream in) {
        // The count comes first on the wire and sizes the array; for example, a count of 3 makes
        // read consume three ResourceInfo structs in a row.
        int listSize = in.read_ulong();
        ResourceInfo[] list = new ResourceInfo[listSize];

        for (int i = 0; i < listSize; i++) {
            list[i] = ResourceInfoHelper.read(in);
        }

        return list;
    }

    public static void write(OutputStream out, ResourceInfo[] list) {
        int listSize = list.length;

        // Writing the length before the elements is what lets read size its array up front.
        out.write_ulong(listSize);
        for (int i = 0; i < listSize; i++) {
            ResourceInfoHelper.write(out, list[i]);
        }
    }
}
