package com.torvevia.sdk.utils.internal;

import java.util.UUID;

/**
 * Makes the action IDs that the SDK's entry points (TraceHelper, the CORBA server, the web
 * filter) put into the trace context.
 */
public final class ActionIDUtil
{
	private ActionIDUtil()
	{
	}

	/**
	 * @return a new action ID, unique for each call
	 */
	public static String generateActionID()
	{
		return UUID.randomUUID().toString();
	}
}
