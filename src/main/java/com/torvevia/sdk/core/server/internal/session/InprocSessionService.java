/*
 * Turns a settings map into an in-process session. create reads the logon fields, connection mode,
 * connection cache and deployment type, and packs all but the deployment type into a
 * create-session request. InprocServiceHelper then opens the session from that request and returns
 * its token. close hands a token back to the same helper.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.ISessionToken;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;

import java.util.Map;

/**
 * 
 * Use a new persistant session on inprocess mode server src.core session service
 * contract.
 * 
 */
public class InprocSessionService implements ISessionService {

	/**
	 * Create a InProcess Session using a logon request
	 */
	public ISessionToken create(final Map<String, String> settings) {
		Check.isNotNull(settings, "settings");

		// A key missing from the map gives null, which is passed on into the request as is.
		String username = settings.get("userName");
		String password = settings.get("password");
		String host = settings.get("host");
		String authentification = settings.get("authMode");
		String connectionMode = settings
				.get(CmsInprocScheme.CONNECTION_MODE.getName());
		String connectionCache = settings.get(CmsInprocScheme.CONNECTION_CACHE
				.getName());
		String deploymentType = settings.get(IServerContext.DEPLOYMENT_TYPE
				.getName());

		CreateSessionRequest csRequest = new CreateSessionRequest(host,
				username, password, authentification, connectionMode,
				connectionCache);

		return InprocServiceHelper.getSessionToken(csRequest, deploymentType);
	}

	public void close(final ISessionToken token) {
		Check.isNotNull(token, "token");
		InprocServiceHelper.closeSession(token);
	}

}
