// Stand-in for the ProfilingInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ProfilingInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ProfilingInfo {
    public String methodName;
    public double minTime;
    public double maxTime;
    public double averageTime;
    public double cumulativeTime;
    public int count;
    public ChildProfilingInfo[] children;

    public ProfilingInfo() {
    }
}
