/*
 * Holds a Guice module together with its module type; the constructor stores both and the getters
 * return them unchanged.
 */
package com.torvevia.sdk.core.internal.config.impl;

import com.torvevia.sdk.core.config.ModuleInfo;
import com.torvevia.sdk.core.config.ModuleType;
import com.google.inject.Module;

public class ModuleInfoImpl implements ModuleInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are transient, so if an instance is serialized neither is written, and a
	 * deserialized copy returns null from both getters.
	 */
	private final transient Module module;

	private final transient ModuleType type;

	/**
	 * Neither argument is checked, so a null passed here is later returned by the matching getter.
	 */
	public ModuleInfoImpl(Module myModule, ModuleType myType) {
		module = myModule;
		type = myType;
	}

	@Override
	public final Module getModule() {
		return module;
	}

	@Override
	public final ModuleType getType() {
		return type;
	}

}
