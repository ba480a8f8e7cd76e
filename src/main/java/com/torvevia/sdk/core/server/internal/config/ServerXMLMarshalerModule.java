/*
 * Guice bindings for XML marshaling. Data marshalers are keyed by the fully qualified name of the
 * type they handle. Each server message type gets a pair of named bindings, one linking a
 * qualified name to the message class and one linking it to that class's XML marshaler. Entries
 * are picked by name, not by type, so these name strings must match what lookups ask for.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.marshaling.xml.ArrayMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.BasicResponseXMLMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.DefaultXMLMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.ListMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.LocaleMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.MapMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.TechnicalResponseMarshaler;
import com.torvevia.sdk.core.server.internal.requests.CloseInstanceRequest;
import com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest;
import com.torvevia.sdk.core.server.internal.requests.SelectDataFromCMSRequest;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ServerXMLMarshalerModule extends AbstractModule {

	@Override
	protected void configure() {
		/*
		 * Type specific Marshalers
		 */
		bind(IDataMarshaler.class).annotatedWith(Names.named(Locale.class.getName())).to(LocaleMarshaler.class)
				.asEagerSingleton();
		bind(IDataMarshaler.class).annotatedWith(Names.named(Map.class.getName())).to(MapMarshaler.class)
				.asEagerSingleton();
		bind(IDataMarshaler.class).annotatedWith(Names.named(List.class.getName())).to(ListMarshaler.class)
				.asEagerSingleton();
		// The key is "java.lang.reflect.Array", the name of the reflection helper class, because
		// arrays have no single class of their own to key on.
		bind(IDataMarshaler.class).annotatedWith(Names.named(Array.class.getName())).to(ArrayMarshaler.class)
				.asEagerSingleton();
		bind(IDataMarshaler.class).annotatedWith(Names.named(ITechnicalResponse.class.getName()))
				.to(TechnicalResponseMarshaler.class).asEagerSingleton();

		/*
		 * Default Marshalers
		 */
		bindXMLMarshaler(InitInstanceRequest.class, "core.InitInstanceRequest", DefaultXMLMarshaler.class);
		// The three requests share DefaultXMLMarshaler, while the response gets
		// BasicResponseXMLMarshaler; these bindings have no scope, unlike the eager data
		// marshalers above.
		bindXMLMarshaler(CloseInstanceRequest.class, "core.CloseInstanceRequest", DefaultXMLMarshaler.class);
		bindXMLMarshaler(SelectDataFromCMSRequest.class, "core.SelectDataFromCMSRequest", DefaultXMLMarshaler.class);

		bindXMLMarshaler(BasicServerResponse.class, "core.BasicServerResponse", BasicResponseXMLMarshaler.class);
		
	}
	
	
	/**
	 * For qName "core.BasicServerResponse" this binds the IServerMessage named
	 * "core.BasicServerResponse" to the message class, and the IServerMessageMarshaler named
	 * "core.BasicServerResponse/XMLSchema" to the marshaler. The bounds on MSG and MAR stop a
	 * mismatched class from compiling.
	 */
	private <MSG extends IServerMessage, MAR extends IServerMessageMarshaler> void bindXMLMarshaler(Class<MSG> msgType, String qName,
			Class<MAR> marshalerType) {
		bind(IServerMessage.class).annotatedWith(Names.named(qName)).to(msgType);
		bind(IServerMessageMarshaler.class).annotatedWith(Names.named(qName + "/XMLSchema")).to(marshalerType);
	}
}
