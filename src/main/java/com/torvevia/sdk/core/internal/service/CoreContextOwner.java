package com.torvevia.sdk.core.internal.service;

/**
 * Represents a context with the possibility to retrieve the core context.
 */
public interface CoreContextOwner {

    /**
     * Returns the wrapper of the context.
     * 
     * @return the wrapper of the context
     */
    CoreContext getCoreContext();
}
