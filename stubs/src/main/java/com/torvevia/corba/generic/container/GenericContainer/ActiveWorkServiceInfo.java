// Stand-in for the ActiveWorkServiceInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ActiveWorkServiceInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ActiveWorkServiceInfo {
    public WorkEntityType type;

    public ActiveWorkServiceInfo() {
    }
}
