// Stand-in for the ActivityStatus struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ActivityStatus struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ActivityStatus {
    public int id;
    public String pluginType;
    public String entityType;
    public String entityId;
    public String className;
    public String methodName;
    public double startTime;
    public double elapsedTime;
    public ActivityProperty[] properties;

    public ActivityStatus() {
    }
}
