/*
 * Registers Guice bindings that map a contextual service interface, qualified by a scheme name, to
 * an implementation. Each call to to adds one new module, wrapped as a contextual ModuleInfo, to
 * the list handed to the constructor. That list must therefore be mutable. Repeated calls can bind
 * one interface for several schemes.
 */
package com.torvevia.sdk.core.session.config;

import com.torvevia.sdk.core.config.ModuleInfo;
import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.internal.config.impl.ModuleInfoImpl;
import com.torvevia.sdk.core.service.IContextualService;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.util.List;


public class MultipleContextualServiceBinder<T extends IContextualService> {
	private final Class<T> iService;
	/**
	 * The field holds the caller's list itself, so modules added here show up in that list.
	 */
	private final List<ModuleInfo> infos;

	public MultipleContextualServiceBinder(List<ModuleInfo> moduleInfos,
			Class<T> aService) {
		super();
		this.infos = moduleInfos;
		this.iService = aService;
	}

	public final MultipleContextualServiceBinder<T> to(IScheme scheme,
			Class<? extends T> implService) {
		return to(scheme, implService, false);
	}

	protected final MultipleContextualServiceBinder<T> to(IScheme scheme,
			final Class<? extends T> implService, boolean onlyOneInstance) {
		
		class MultipleContextualServiceModule extends AbstractModule {
			@Override
			protected void configure() {
				// The scheme name becomes the @Named qualifier, so binding the same interface
				// twice for one scheme name makes Guice report a duplicate binding.
				bind(MultipleContextualServiceBinder.this.iService).annotatedWith(Names.named(scheme.getName()))
				.to(implService).asEagerSingleton();
			}
		}
		
		infos.add(new ModuleInfoImpl(new MultipleContextualServiceModule(),
				ModuleType.CONTEXTUAL));

		// Returns this so that more schemes can be bound in a chain.
		return this;
	}

}
