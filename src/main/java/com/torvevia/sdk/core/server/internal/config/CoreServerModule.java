/*
 * Guice bindings for the server core. The server service and the marshaling service are bound as
 * eager singletons. The mock server is reachable as the IServer named by the mock scheme's name.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerService;
import com.torvevia.sdk.core.server.internal.InstanceServerServiceImpl;
import com.torvevia.sdk.core.server.internal.marshaling.MarshalingServiceImpl;
import com.torvevia.sdk.core.server.internal.marshaling.ServerDataHolder;
import com.torvevia.sdk.core.server.internal.mock.MockScheme;
import com.torvevia.sdk.core.server.internal.mock.MockServer;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

class CoreServerModule extends AbstractModule {

	@Override
	protected void configure() {
		// Eager singletons are built when the injector is created, so a failure in their
		// construction shows up at startup rather than on first use.
		bind(IServerService.class).to(InstanceServerServiceImpl.class).asEagerSingleton();
		// A lookup of IServer by the mock scheme's name resolves to MockServer.
		bind(IServer.class).annotatedWith(Names.named(MockScheme.SCHEME.getName())).to(MockServer.class);
		bind(IMarshalingService.class).to(MarshalingServiceImpl.class).asEagerSingleton();
		// The marshalers create one holder per message.
		bind(IServerDataHolder.class).to(ServerDataHolder.class);
	}
}
