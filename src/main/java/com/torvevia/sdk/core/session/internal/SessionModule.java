/*
 * Guice module that makes the shared-data handler interface resolve to the session-aware handler.
 */
package com.torvevia.sdk.core.session.internal;

import com.torvevia.sdk.core.internal.service.ISharedDataHandler;
import com.google.inject.AbstractModule;


class SessionModule extends AbstractModule {
	@Override
	protected void configure() {
		
		bind(ISharedDataHandler.class).to(SessionSharedDataHandler.class);
	}
}
