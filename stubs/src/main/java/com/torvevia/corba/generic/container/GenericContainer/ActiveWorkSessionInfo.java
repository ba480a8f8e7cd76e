// Stand-in for the ActiveWorkSessionInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ActiveWorkSessionInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ActiveWorkSessionInfo {
    public String sessionId;
    public String parentSessionId;
    public WorkEntityType type;
    public SessionDependency[] dependencies;

    public ActiveWorkSessionInfo() {
    }
}
