package com.torvevia.sdk.core.config;

/**
 * Enumeration of supported modules types.
 * 
 */
public enum ModuleType {
    /** Indicates the module is global to all {@link IContext}. */
    GLOBAL,
    /** Indicates the module is created for each {@link IContext}. */
    CONTEXTUAL,
    /** Indicates the module is internal to the core service. */
    INTERNAL
}
