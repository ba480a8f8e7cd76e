/*
 * Declares a service that creates a session token from a map of string parameters and closes a
 * token again.
 */
package com.torvevia.sdk.core.session;

import com.torvevia.sdk.core.service.IService;

import java.util.Map;


public interface ISessionService extends IService {
	public static final String HOST = "host";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";
	public static final String AUTHENTIFICATION = "authMode";

	public ISessionToken create(Map<String, String> params);

	public void close(ISessionToken token);
}
