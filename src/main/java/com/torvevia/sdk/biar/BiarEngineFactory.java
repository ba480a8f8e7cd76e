/*
 * The constructor is private, so factories come only from newInstance, and each makeBiarEngine
 * call builds a new BiarEngine bound to the given session.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Makes the classic XML engine for a session.
 */
public class BiarEngineFactory {

	public static BiarEngineFactory newInstance() {
		return new BiarEngineFactory();
	}

	private BiarEngineFactory() {}

	public BiarEngine makeBiarEngine(IEnterpriseSession session) throws XSDException {
		return new BiarEngine(session);
	}
}
