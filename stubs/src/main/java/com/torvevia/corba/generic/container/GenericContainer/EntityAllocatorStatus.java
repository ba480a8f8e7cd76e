// Stand-in for the EntityAllocatorStatus struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the EntityAllocatorStatus struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class EntityAllocatorStatus {
    public String pluginType;
    public String entityType;
    public String entityId;
    public EntityAllocatorInfo allocInfo;
    public ActivityProperty[] properties;

    public EntityAllocatorStatus() {
    }
}
