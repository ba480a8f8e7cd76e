// Stand-in for the ActivityLogInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ActivityLogInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ActivityLogInfo {
    public byte[] activityName;
    public String entityType;
    public String entityId;
    public byte[] sessionName;
    public byte[] userName;
    public double timeStamp;

    public ActivityLogInfo() {
    }
}
