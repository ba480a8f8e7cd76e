package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.ISessionToken;

import java.util.Map;

/**
 * 
 * Use a new persistant session on inprocess mode server src.core session service
 * contract.
 * 
 */
public class InprocWorkgroupSessionService implements ISessionService {

	/**
	 * Create a InProcess Session using a default create session request
	 */
	public ISessionToken create(final Map<String, String> settings) {
		Check.isNotNull(settings, "settings");

		String deploymentType = settings.get(IServerContext.DEPLOYMENT_TYPE.getName());
		return InprocServiceHelper.getSessionToken(new CreateSessionRequest(), deploymentType);
	}

	public void close(final ISessionToken token) {
		Check.isNotNull(token, "token");
		InprocServiceHelper.closeSession(token);
	}

}
