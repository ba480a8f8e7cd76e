/*
 * Builds a context's shared-data map from its parameters and later tears the session part down
 * again. On creation it copies the scheme, a session created by that scheme, the client type and
 * every parameter flagged as shared. On destruction it removes the scheme, client type and session
 * entries, then destroys the session.
 */
package com.torvevia.sdk.core.session.internal;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.internal.service.ISharedDataHandler;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.AbstractScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;


public class SessionSharedDataHandler implements ISharedDataHandler {

	private static final long serialVersionUID = 1L;

	public final Map<ContextParam, Object> createSharedData(
			ContextParams params) {
		Map<ContextParam, Object> sharedData = new HashMap<ContextParam, Object>();

		// A session is created only when the scheme extends AbstractScheme. Any other IScheme
		// implementation adds only the scheme itself.
		IScheme scheme = (IScheme) params.getValue(IScheme.KEY);
		if (null != scheme) {
			sharedData.put(IScheme.KEY, scheme);

			if (scheme instanceof AbstractScheme) {
				ISession session = ((AbstractScheme) scheme)
						.createSession(params);
				sharedData.put(IScheme.SESSION, session);
			}
		}

		String clientType = (String) params.getValue(IScheme.CLIENT_TYPE);
		if (null != clientType) {
			sharedData.put(IScheme.CLIENT_TYPE, clientType);
		}

		// This loop runs after the explicit entries, so a shared key equal to one of them
		// overwrites the value put earlier.
		Set<ContextParam> allKeys = params.getAllKeys();
		for (ContextParam crtKey : allKeys) {
			if (crtKey.isShared()) {
				sharedData.put(crtKey, params.getValue(crtKey));
			}
		}

		return sharedData;
	}

	public final void destroySharedData(Map<ContextParam, Object> sharedData) {
		// Cleanup depends on the scheme entry. Without it, nothing is removed, and parameters
		// copied as shared always stay in the map.
		IScheme scheme = (IScheme) sharedData.get(IScheme.KEY);
		if (null != scheme) {
			sharedData.remove(IScheme.KEY);
			sharedData.remove(IScheme.CLIENT_TYPE);
			// The session is taken out of the map before destroy is called on it.
			ISession session = (ISession) sharedData.remove(IScheme.SESSION);

			if (session != null) {
				session.destroy();
			}
		}
	}
}
