// Stand-in for the WorkEntityType struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the WorkEntityType struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class WorkEntityType {
    public String pluginType;
    public String entityType;

    public WorkEntityType() {
    }
}
