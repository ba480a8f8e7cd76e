/*
 * Marshals one PJSServiceActivityInfo struct. write sends the six fields in declaration order: a
 * long id, three strings, a double and the nested property list. read rebuilds a new instance in
 * that same order. insert and extract move values through an Any. The struct type code, which
 * includes the nested list's type code, is built once on the first type() call and cached.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceActivityInfoHelper {
	private static TypeCode typeCode_ = null;

	public static void insert(final Any any,
						final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo value) {
		final OutputStream outputStream = any
				.create_output_stream();
		write(outputStream, value);
		any.read_value(outputStream.create_input_stream(), type());
	}

	public static com.torvevia.extensions.Monitoring.PJSServiceActivityInfo extract(
																		final Any any) {
		if (any.type().equivalent(type()))
			return read(any.create_input_stream());
		else
			throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			final ORB orb = ORB.init();
			// The members must be listed in the same order that read and write use; the six
			// entries match the six fields.
			final StructMember[] members = new StructMember[6];
			members[0] = new StructMember();
			members[0].name = "id";
			// tk_long is a 32-bit IDL long, carried in the Java int field.
			members[0].type = orb.get_primitive_tc(TCKind.tk_long);
			members[1] = new StructMember();
			members[1].name = "serviceName";
			members[1].type = orb.get_primitive_tc(TCKind.tk_string);
			members[2] = new StructMember();
			members[2].name = "className";
			members[2].type = orb.get_primitive_tc(TCKind.tk_string);
			members[3] = new StructMember();
			members[3].name = "methodName";
			members[3].type = orb.get_primitive_tc(TCKind.tk_string);
			members[4] = new StructMember();
			members[4].name = "elapsedTime";
			members[4].type = orb.get_primitive_tc(TCKind.tk_double);
			members[5] = new StructMember();
			members[5].name = "propertyList";
			// Building the struct type code also builds, or reuses, the property list's cached
			// type code.
			members[5].type = PJSServiceActivityPropertyListHelper.type();
			typeCode_ = orb.create_struct_tc(id(), "PJSServiceActivityInfo", members);
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:Monitoring/PJSServiceActivityInfo:1.0";
	}

	public static com.torvevia.extensions.Monitoring.PJSServiceActivityInfo read(final InputStream inputStream) {
		// Fields are read in exactly the order write sends them. Changing the order on one side
		// alone would misalign every later value on the stream.
		final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo value = new com.torvevia.extensions.Monitoring.PJSServiceActivityInfo();
		value.id = inputStream.read_long();
		value.serviceName = inputStream.read_string();
		value.className = inputStream.read_string();
		value.methodName = inputStream.read_string();
		value.elapsedTime = inputStream.read_double();
		// The list helper reads its own length prefix and then each property.
		value.propertyList = PJSServiceActivityPropertyListHelper.read(inputStream);
		return value;
	}

	public static void write(final OutputStream outputStream,
							final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo value) {
		// A null value makes this first access throw NullPointerException before anything is
		// written.
		outputStream.write_long(value.id);
		outputStream.write_string(value.serviceName);
		outputStream.write_string(value.className);
		outputStream.write_string(value.methodName);
		outputStream.write_double(value.elapsedTime);
		// The nested list is written last, as a length and then each property.
		PJSServiceActivityPropertyListHelper.write(outputStream, value.propertyList);
	}
}
