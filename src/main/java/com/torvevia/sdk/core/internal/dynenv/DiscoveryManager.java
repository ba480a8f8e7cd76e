package com.torvevia.sdk.core.internal.dynenv;

/**
 * The Discovery Manager interface.
 * <p/>
 * A Discovery Manager is instantiated by the Discovery Agent and searches concerned bundles. Then the Discovery
 * Manager would be able to provide the builder with the list of required information.
 */
public interface DiscoveryManager {

    /**
     * Returns the Dynamic Environment associated with the classpath.
     * 
     * @return The Dynamic Environment
     */
    DynamicEnvironment getDynamicEnvironment();

}
