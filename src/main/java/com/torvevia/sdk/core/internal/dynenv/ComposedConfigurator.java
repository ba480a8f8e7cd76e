package com.torvevia.sdk.core.internal.dynenv;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.config.AbstractConfigurator;
import com.torvevia.sdk.core.config.IConfigurator;

import java.util.List;

/**
 * Create a Configurator from several other Configurators.
 */
public class ComposedConfigurator extends AbstractConfigurator {

    /**
     * Constructor which builds a complete Configurator from all the Configurators found.
     * 
     * @param configurators list of available Configurator
     */
    public ComposedConfigurator(final List<IConfigurator> configurators) {
        // At most one configurator may supply a context factory; a second non-null one throws
        // CoreException. Module infos from all of them are appended in list order, with duplicates
        // kept.
        for (IConfigurator configurator : configurators) {
            if (configurator.getContextFactory() != null) {
                if (getContextFactory() != null) {
                    throw new CoreException("ContextFactory already defined: " 
                                            + getContextFactory().getClass());
                }
                setContextFactory(configurator.getContextFactory());
            }
            getModuleInfos().addAll(configurator.getModuleInfos());
        }
    }

}
