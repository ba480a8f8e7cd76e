/*
 * Defines a named, serializable scheme and the context-parameter keys that carry it, its session
 * and related string values in a context.
 */
package com.torvevia.sdk.core.session.scheme;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.internal.service.ContextParamsConstrained;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.session.ISession;

import java.io.Serializable;


public interface IScheme extends ContextParamsConstrained, Serializable {

	/**
	 * Owned by CoreContext rather than IScheme. The shared-data handler stores the created session
	 * under this key.
	 */
	final ContextParam SESSION = new ContextParam(CoreContext.class, "session",
			ISession.class);
	/**
	 * The shared-data handler reads the scheme under this key. If the key is absent, no session is
	 * created or destroyed.
	 */
	final ContextParam KEY = new ContextParam(IScheme.class, "session.scheme",
			IScheme.class);
	final ContextParam CLIENT_TYPE = new ContextParam(IScheme.class,
			"client.type", String.class);
	final ContextParam SERIALIZED_SESSION = new ContextParam(IScheme.class,
			"serialized.session", String.class);
	final ContextParam LOGON_TOKEN = new ContextParam(IScheme.class,
			"session.token.value", String.class);

	public abstract String getName();
}
