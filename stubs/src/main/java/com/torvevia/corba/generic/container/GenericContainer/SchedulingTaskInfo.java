// Stand-in for the SchedulingTaskInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the SchedulingTaskInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class SchedulingTaskInfo {
    public int taskId;
    public String sessionId;
    public byte[] description;
    public int posponedCount;
    public int status;
    public int queueIndex;
    public double startTime;
    public double endTime;

    public SchedulingTaskInfo() {
    }
}
