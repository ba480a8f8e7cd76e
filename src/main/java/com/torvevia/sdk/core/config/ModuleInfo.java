package com.torvevia.sdk.core.config;

import com.google.inject.Module;

/**
 * A module information. 
 *
 */
public interface ModuleInfo {

    /**
     * Gets the Guice module.
     * @return the module
     */
    Module getModule();
    
    /**
     * Gets the module type.
     * @return the type
     */
    ModuleType getType() ;
    
}
