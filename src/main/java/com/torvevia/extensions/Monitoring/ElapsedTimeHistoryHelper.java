/*
 * Marshals a double array as a named alias over an unbounded sequence of doubles. write puts a
 * ulong length and then the values on a CORBA stream, and read takes them back in the same order.
 * insert and extract move a value into and out of an Any by way of those two methods. type()
 * builds the type code once and caches it in a static field.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ElapsedTimeHistoryHelper {
	/**
	 * Null until the first type() call builds it; reused after that.
	 */
	private static TypeCode typeCode_ = null;

	public static void insert(final Any any, final double[] value) {
		final OutputStream outputStream = any
				.create_output_stream();
		write(outputStream, value);
		// Reading the marshalled bytes back into the Any with this type code is what lets a later
		// extract pass its equivalence check.
		any.read_value(outputStream.create_input_stream(), type());
	}

	public static double[] extract(final Any any) {
		// An Any holding any other type raises BAD_OPERATION rather than misreading its bytes.
		if (any.type().equivalent(type()))
			return read(any.create_input_stream());
		else
			throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			final ORB orb = ORB.init();
			// A bound of 0 makes the sequence unbounded.
			typeCode_ = orb.create_alias_tc(id(), "ElapsedTimeHistory", orb
					.create_sequence_tc(0, orb
							.get_primitive_tc(TCKind.tk_double)));
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:Monitoring/ElapsedTimeHistory:1.0";
	}

	public static double[] read(final InputStream inputStream) {
		// The length prefix sets the array size; for example, [1.5, 2.5] arrives as 2 followed by
		// two doubles, and a prefix of 0 gives an empty array.
		int length = inputStream.read_ulong();
		final double[] value = new double[length];
		inputStream.read_double_array(value, 0, length);
		return value;
	}

	public static void write(
			final OutputStream outputStream,
			final double[] value) {
		final int _len = value.length;
		outputStream.write_ulong(_len);
		outputStream.write_double_array(value, 0, _len);
	}
}
