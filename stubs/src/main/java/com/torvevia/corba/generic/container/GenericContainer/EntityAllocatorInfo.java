// Stand-in for the EntityAllocatorInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the EntityAllocatorInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class EntityAllocatorInfo {
    public String allocName;
    public double duration;
    public double selfPeak;
    public double memoryPeak;
    public double memoryUsed;
    public double memoryCumul;
    public double allocCount;
    public double allocCumul;
    public double leakCount;
    public double leakSize;
    public EntityAllocatorInfo[] allocChildren;

    public EntityAllocatorInfo() {
    }
}
