/*
 * Lets configurators bind an implementation of a contextual service under a scheme's name. The
 * work is passed to a MultipleContextualServiceBinder that writes into this configurator's module
 * list.
 */
package com.torvevia.sdk.core.session.config;

import com.torvevia.sdk.core.config.AbstractConfigurator;
import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.service.IContextualService;
import com.torvevia.sdk.core.session.scheme.IScheme;


public class AbstractBySchemeConfigurator extends AbstractConfigurator {

	/**
	 * This is the entry point for subclasses. It narrows the type to QualifiedInstanciable
	 * services and always passes false as the single-instance flag.
	 */
	protected final <T extends IContextualService & QualifiedInstanciable> void bindContextualService(
			Class<T> iService, IScheme scheme, Class<? extends T> implService) {
		bindContextualService(iService, scheme, implService, false);
	}

	private <T extends IContextualService> void bindContextualService(
			Class<T> iService, IScheme scheme,
			Class<? extends T> implService, boolean onlyOneInstance) {
		new MultipleContextualServiceBinder<T>(getModuleInfos(), iService).to(
				scheme, implService, onlyOneInstance);
	}

}
