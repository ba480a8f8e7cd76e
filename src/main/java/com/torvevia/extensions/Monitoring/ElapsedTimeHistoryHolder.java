/*
 * Carries a double array through CORBA out and inout parameters, leaving the streaming and the
 * type code to ElapsedTimeHistoryHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ElapsedTimeHistoryHolder implements
		Streamable {
	public double[] value;

	public ElapsedTimeHistoryHolder() {
	}

	public ElapsedTimeHistoryHolder(double[] value) {
		this.value = value;
	}

	public void _read(
			final InputStream inputStream) {
		// Replaces the held reference with a freshly read array instead of filling the old one.
		value = ElapsedTimeHistoryHelper.read(inputStream);
	}

	public void _write(
			final OutputStream outputStream) {
		ElapsedTimeHistoryHelper.write(outputStream, value);
	}

	public TypeCode _type() {
		return ElapsedTimeHistoryHelper.type();
	}
}
