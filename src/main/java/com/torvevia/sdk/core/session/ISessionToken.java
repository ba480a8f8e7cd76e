/*
 * Declares a token that exposes the context parameters tied to a session.
 */
package com.torvevia.sdk.core.session;

import com.torvevia.sdk.core.context.ContextParam;

import java.util.Map;


public interface ISessionToken {
	public Map<ContextParam, Object> getContextParameters();
}
