/*
 * Registers SessionModule as a global module as soon as this configurator is constructed.
 */
package com.torvevia.sdk.core.session.internal;

import com.torvevia.sdk.core.config.AbstractConfigurator;
import com.torvevia.sdk.core.config.ModuleType;


public class SessionConfigurator extends AbstractConfigurator {

	public SessionConfigurator() {
		addModule(new SessionModule(), ModuleType.GLOBAL);
	}
}
