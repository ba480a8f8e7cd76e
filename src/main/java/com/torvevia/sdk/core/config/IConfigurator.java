package com.torvevia.sdk.core.config;

import com.torvevia.sdk.core.internal.service.IContextFactory;

import java.util.List;

/**
 * Configuration informations to use by the {@link Core} factory in order to complete its initialization.
 * 
 */
public interface IConfigurator {

    /**
     * Gets the context factory. 
     * 
     * @return the factory
     */
    IContextFactory getContextFactory();

    /**
     * Gets the config to use by an injector.
     * 
     * @return the modules
     */
    List<ModuleInfo> getModuleInfos();

}
