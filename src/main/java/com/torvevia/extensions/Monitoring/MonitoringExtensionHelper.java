/*
 * Converts MonitoringExtension references to and from CORBA streams, Anys and generic objects.
 * write sends the object reference. read and narrow return the object directly when it already
 * implements the interface; otherwise they wrap its delegate in a _MonitoringExtensionStub, so
 * that calls go through the ORB. The interface type code is created on first use and then cached.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class MonitoringExtensionHelper {
	private static TypeCode typeCode_ = null;

	public static void insert(
			final Any any,
			final com.torvevia.extensions.Monitoring.MonitoringExtension value) {
		final OutputStream outputStream = any
				.create_output_stream();
		write(outputStream, value);
		any.read_value(outputStream.create_input_stream(), type());
	}

	public static com.torvevia.extensions.Monitoring.MonitoringExtension extract(
			final Any any) {
		// Anys of any other type raise BAD_OPERATION.
		if (any.type().equivalent(type()))
			return read(any.create_input_stream());
		else
			throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			final ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "MonitoringExtension");
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:Monitoring/MonitoringExtension:1.0";
	}

	public static com.torvevia.extensions.Monitoring.MonitoringExtension read(
			final InputStream inputStream) {
		final com.dranetor.thirdparty.org.omg.CORBA.Object object = inputStream
				.read_Object();
		ObjectImpl objectImpl;
		// A null reference on the stream comes back as null, not as an empty stub.
		if (object == null)
			return null;
		try {
			return (com.torvevia.extensions.Monitoring.MonitoringExtension) object;
		} catch (final ClassCastException e) {
			// read does no _is_a check, so an object that is neither the interface nor an
			// ObjectImpl makes this cast throw ClassCastException.
			objectImpl = (ObjectImpl) object;
		}
		// Not a local implementation: wrap the remote reference in a stub
		final com.torvevia.extensions.Monitoring._MonitoringExtensionStub stub = new com.torvevia.extensions.Monitoring._MonitoringExtensionStub();
		// The stub shares the delegate, so it addresses the same target object as the reference
		// read.
		stub._set_delegate(objectImpl._get_delegate());
		return stub;
	}

	public static void write(
			final OutputStream outputStream,
			final com.torvevia.extensions.Monitoring.MonitoringExtension value) {
		outputStream
				.write_Object(value);
	}

	public static com.torvevia.extensions.Monitoring.MonitoringExtension narrow(
													final com.dranetor.thirdparty.org.omg.CORBA.Object object) {
		if (object != null) {
			try {
				return (com.torvevia.extensions.Monitoring.MonitoringExtension) object;
			} catch (final ClassCastException e) {
				// Unlike read, narrow first asks the object whether it supports this repository
				// id. If it does not, narrow raises BAD_PARAM instead of returning a stub.
				if (object._is_a(id())) {
					final com.torvevia.extensions.Monitoring._MonitoringExtensionStub stub = new com.torvevia.extensions.Monitoring._MonitoringExtensionStub();
					stub._set_delegate(((ObjectImpl) object)
							._get_delegate());
					return stub;
				}
				throw new BAD_PARAM();
			}
		}
		// Narrowing null yields null.
		return null;
	}
}
