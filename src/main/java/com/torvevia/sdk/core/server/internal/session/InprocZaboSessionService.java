/*
 * Opens in-process sessions by cloning rather than by logon. create reads only the connection
 * cache and deployment type from the settings and passes a clone request to InprocServiceHelper,
 * which returns the token. close returns a token to the same helper.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.internal.requests.CloneSessionRequest;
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
public class InprocZaboSessionService implements ISessionService {

	/**
	 * Create a InProcess Session using a clone session request
	 */
	public ISessionToken create(final Map<String, String> settings) {
		Check.isNotNull(settings, "settings");

		String connectionCache = settings.get(CmsInprocScheme.CONNECTION_CACHE
				.getName());
		String deploymentType = settings.get(IServerContext.DEPLOYMENT_TYPE
				.getName());

		// The connection cache value is the first argument to the clone request; an absent key
		// gives null, and the second argument is always an empty string.
		CloneSessionRequest csRequest = new CloneSessionRequest(connectionCache, "");
		
		return InprocServiceHelper.getSessionToken(csRequest, deploymentType);
	}

	public void close(final ISessionToken token) {
		Check.isNotNull(token, "token");
		InprocServiceHelper.closeSession(token);
	}

}
