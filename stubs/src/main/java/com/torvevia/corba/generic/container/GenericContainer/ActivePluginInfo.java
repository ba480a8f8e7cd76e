// Stand-in for the ActivePluginInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ActivePluginInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ActivePluginInfo {
    public String pluginName;
    public String serviceName;

    public ActivePluginInfo() {
    }
}
