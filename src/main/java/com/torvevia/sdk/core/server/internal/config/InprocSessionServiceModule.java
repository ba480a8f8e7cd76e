/*
 * Binds three ISessionService implementations as singletons under names built from the inproc
 * scheme name: the name alone, then with ".workgroup" and ".zabo" appended. It also binds four
 * session lifecycle commands, create, clone, connect and close, keyed by request class name in the
 * same way as BlobModule. configure is final, so a subclass cannot change these bindings.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.internal.requests.CloneSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CloseSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.ConnectSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;
import com.torvevia.sdk.core.server.internal.session.CloneSessionCommand;
import com.torvevia.sdk.core.server.internal.session.CloseSessionCommand;
import com.torvevia.sdk.core.server.internal.session.ConnectSessionCommand;
import com.torvevia.sdk.core.server.internal.session.CreateSessionCommand;
import com.torvevia.sdk.core.server.internal.session.InprocSessionService;
import com.torvevia.sdk.core.server.internal.session.InprocWorkgroupSessionService;
import com.torvevia.sdk.core.server.internal.session.InprocZaboSessionService;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

/**
 * Session service bf module that contains all the bindings that can be defined
 * for the client-server/inproc cms type session.
 * 
 * 
 */
public class InprocSessionServiceModule extends AbstractModule
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.google.inject.AbstractModule#configure()
	 */
	@Override
	public final void configure()
	{
		// The plain scheme name is the default key; the two bindings below differ only by an
		// appended suffix. For a scheme name S, the keys are S, S.workgroup and S.zabo.
		bind(ISessionService.class).annotatedWith(Names.named(CmsInprocScheme.SCHEME.getName())).to(
				InprocSessionService.class).in(Scopes.SINGLETON);

		// Being singletons, each of the three services is created once per injector and shared by
		// every lookup under its name.
		bind(ISessionService.class).annotatedWith(
				Names.named(CmsInprocScheme.SCHEME.getName() + ".workgroup")).to(
				InprocWorkgroupSessionService.class).in(Scopes.SINGLETON);

		bind(ISessionService.class).annotatedWith(
				Names.named(CmsInprocScheme.SCHEME.getName() + ".zabo")).to(
				InprocZaboSessionService.class).in(Scopes.SINGLETON);

		// These commands are found by the request's fully qualified class name, so a second
		// binding of the same request class would make injector creation fail.
		bindCommand(CreateSessionRequest.class, CreateSessionCommand.class);
		bindCommand(CloneSessionRequest.class, CloneSessionCommand.class);
		bindCommand(ConnectSessionRequest.class, ConnectSessionCommand.class);
		bindCommand(CloseSessionRequest.class, CloseSessionCommand.class);
	}

	/**
	 * Package-private helper that binds IServerCommand under the request class name with no scope,
	 * so each lookup builds a new command.
	 */
	void bindCommand(Class<? extends IServerRequest> requestType,
			Class<? extends IServerCommand> commandType)
	{
		bind(IServerCommand.class).annotatedWith(Names.named(requestType.getName())).to(commandType);
	}

}
