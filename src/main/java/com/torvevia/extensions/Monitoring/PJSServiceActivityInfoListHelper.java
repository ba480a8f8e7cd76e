/*
 * Marshals an array of PJSServiceActivityInfo as a named alias over an unbounded sequence. write
 * sends the count and then each record through the struct helper, and read rebuilds them in the
 * same order. insert and extract go through an Any. The type code is cached after first use.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceActivityInfoListHelper {
	private static TypeCode typeCode_ = null;

	public static void insert(final Any any,
						final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] value) {
		final OutputStream outputStream = any
				.create_output_stream();
		write(outputStream, value);
		any.read_value(outputStream.create_input_stream(), type());
	}

	public static com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] extract(
																	final Any any) {
		if (any.type().equivalent(type()))
			return read(any.create_input_stream());
		else
			throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			final ORB orb = ORB.init();
			// The element type code comes from the struct helper, so the list's type code depends
			// on that helper's cache.
			typeCode_ = orb.create_alias_tc(id(), "PJSServiceActivityInfoList", orb
							.create_sequence_tc(0, PJSServiceActivityInfoHelper.type()));
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:Monitoring/PJSServiceActivityInfoList:1.0";
	}

	public static com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] read(
														final InputStream inputStream) {
		// For example, two records arrive as the ulong 2 followed by two full structs. A count of
		// 0 yields an empty array.
		int length = inputStream.read_ulong();
		final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] value = 
					new com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[length];
		for (int i = 0; i < value.length; i++)
			value[i] = PJSServiceActivityInfoHelper.read(inputStream);
		return value;
	}

	public static void write(final OutputStream outputStream,
					final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] value) {
		// A null array throws NullPointerException here, before the count is written.
		final int _len = value.length;
		outputStream.write_ulong(_len);
		for (int i = 0; i < _len; i++)
			PJSServiceActivityInfoHelper.write(outputStream, value[i]);
	}
}
