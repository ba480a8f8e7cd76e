/*
 * Carries the state of one in-process session. The serialized session, logon token, host and
 * deployment type are fixed at construction, while connection mode and cache are set afterwards
 * through setters. getContextParameters republishes all of these under the scheme's context keys,
 * so a token can be kept, serialized and later turned back into the parameters a server context
 * needs.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.session.ISessionToken;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.cms.CmsScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Session Token for the Inprocess mode
 * 
 */
public class InprocSessionToken implements ISessionToken, Serializable {
	private static final long serialVersionUID = 1L;

	private final String serSession;

	private final String logonToken;

	private final String host;
	
	/**
	 * Not set by the constructor, so it stays null until setConnectionMode is called;
	 * getContextParameters then publishes that null as is.
	 */
	private String connectionMode;
	
	private String connectionCache;
	
	private final String deploymentType;

	public InprocSessionToken(final String aSerSession,
			final String aLogonToken, final String aHost, final String deploymentType) {
		super();
		serSession = aSerSession;
		logonToken = aLogonToken;
		host = aHost;
		this.deploymentType = deploymentType;
	}

	public final String getSerSession() {
		return serSession;
	}
	
	public final String getHost(){
		return host;
	}

	public final String getLogonToken() {
		return logonToken;
	}
	
	public String getDeploymentType() {
		return deploymentType;
	}
	
	public String getConnectionMode() {
		return connectionMode;
	}

	public void setConnectionMode(String connectionMode) {
		this.connectionMode = connectionMode;
	}

	public String getConnectionCache() {
		return connectionCache;
	}

	public void setConnectionCache(String connectionCache) {
		this.connectionCache = connectionCache;
	}

	public final Map<ContextParam, Object> getContextParameters() {
		// A new map is built on each call, so callers may change it without touching the token;
		// HashMap keeps the null values of fields never set.
		final Map<ContextParam, Object> sessionParams = new HashMap<ContextParam, Object>();
		sessionParams.put(IScheme.LOGON_TOKEN, getLogonToken());
		sessionParams.put(IScheme.SERIALIZED_SESSION, getSerSession());
		sessionParams.put(CmsScheme.CONNECTION_MODE, connectionMode);
		sessionParams.put(CmsInprocScheme.CONNECTION_CACHE, connectionCache);
		// The host is published as the configuration name, not under a host key.
		sessionParams.put(CmsInprocScheme.CONFIG_NAME, host);
		sessionParams.put(IServerContext.DEPLOYMENT_TYPE, deploymentType);
		sessionParams.put(IScheme.KEY, CmsInprocScheme.SCHEME);
		
		return sessionParams;
	}
}
