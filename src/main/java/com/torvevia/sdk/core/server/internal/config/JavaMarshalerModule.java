/*
 * Registers the Java serialization marshaler as the IServerMessageMarshaler named
 * "/JavaSerializer", so callers find it by that name rather than by type.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.internal.marshaling.java.SerializableMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

class JavaMarshalerModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IServerMessageMarshaler.class).annotatedWith(Names.named("/JavaSerializer"))
				.to(SerializableMarshaler.class);
	}
}
