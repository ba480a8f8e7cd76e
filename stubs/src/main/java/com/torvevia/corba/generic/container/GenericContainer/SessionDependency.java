// Stand-in for the SessionDependency struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the SessionDependency struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class SessionDependency {
    public String sessionId;
    public String dependencyName;

    public SessionDependency() {
    }
}
