/*
 * Carries a PJSServiceActivityInfo array through CORBA out and inout parameters, using
 * PJSServiceActivityInfoListHelper for streaming and the type code.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceActivityInfoListHolder
						implements Streamable {
	public com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] value;

	public PJSServiceActivityInfoListHolder() {
	}

	public PJSServiceActivityInfoListHolder(
			final com.torvevia.extensions.Monitoring.PJSServiceActivityInfo[] newValue) {
		value = newValue;
	}

	public void _read(
			final InputStream inputStream) {
		// Replaces the held array with a new one sized by the stream's count prefix.
		value = PJSServiceActivityInfoListHelper.read(inputStream);
	}

	public void _write(
			final OutputStream outputStream) {
		PJSServiceActivityInfoListHelper.write(outputStream, value);
	}

	public TypeCode _type() {
		return PJSServiceActivityInfoListHelper.type();
	}
}
