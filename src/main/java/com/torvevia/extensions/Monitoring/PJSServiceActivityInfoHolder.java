/*
 * Carries one PJSServiceActivityInfo through CORBA out and inout parameters, with streaming and
 * the type code taken from PJSServiceActivityInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceActivityInfoHolder
						implements Streamable {
	public com.torvevia.extensions.Monitoring.PJSServiceActivityInfo value;

	public PJSServiceActivityInfoHolder() {
	}

	public PJSServiceActivityInfoHolder(
			final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo newValue) {
		value = newValue;
	}

	public void _read(
			final InputStream inputStream) {
		// Each read replaces value with a newly built record rather than updating the existing
		// object.
		value = PJSServiceActivityInfoHelper.read(inputStream);
	}

	public void _write(
			final OutputStream outputStream) {
		PJSServiceActivityInfoHelper.write(outputStream, value);
	}

	public TypeCode _type() {
		return PJSServiceActivityInfoHelper.type();
	}
}
