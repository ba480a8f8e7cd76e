/*
 * Gathers the core server, Java marshaling and XML marshaling Guice modules, each registered as
 * GLOBAL, for the configurator framework to install.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.config.AbstractConfigurator;
import com.torvevia.sdk.core.config.ModuleType;

public class ServerConfigurator extends AbstractConfigurator {

	public ServerConfigurator() {
		// Core configuration
		addModule(new CoreServerModule(), ModuleType.GLOBAL);
		// Java marshaling configuration
		addModule(new JavaMarshalerModule(), ModuleType.GLOBAL);
		// XML marshaling configuration
		addModule(new ServerXMLMarshalerModule(), ModuleType.GLOBAL);
	}
	
}
