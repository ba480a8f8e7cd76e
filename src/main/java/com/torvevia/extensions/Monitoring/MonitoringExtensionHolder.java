/*
 * Carries a MonitoringExtension reference through CORBA out and inout parameters, using
 * MonitoringExtensionHelper for streaming and the type code.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class MonitoringExtensionHolder
						implements Streamable {
	public com.torvevia.extensions.Monitoring.MonitoringExtension value;

	public MonitoringExtensionHolder() {
	}

	public MonitoringExtensionHolder(
			final com.torvevia.extensions.Monitoring.MonitoringExtension newValue) {
		value = newValue;
	}

	public void _read(
			final InputStream inputStream) {
		// A null reference on the stream leaves value null. A remote one gives a stub.
		value = MonitoringExtensionHelper.read(inputStream);
	}

	public void _write(
			final OutputStream outputStream) {
		MonitoringExtensionHelper.write(outputStream, value);
	}

	public TypeCode _type() {
		return MonitoringExtensionHelper.type();
	}
}
