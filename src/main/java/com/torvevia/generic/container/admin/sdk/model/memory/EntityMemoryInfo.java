/*
 * Converts an allocator statistics record, and every record nested under it, into a tree of plain
 * Java objects that expose the statistics through getters. The constructor copies each statistic
 * once and then recurses into the child array, so building the root builds the whole tree. Each
 * child node is added in the same order as the source array. Nothing is read from the source
 * record after construction.
 */
package com.torvevia.generic.container.admin.sdk.model.memory;

import com.torvevia.corba.generic.container.GenericContainer.EntityAllocatorInfo;

import java.util.Collection;
import java.util.Vector;

public class EntityMemoryInfo {
    private String _allocName = null;			//allocator name
    private double _duration = 0;				//allocator usage duration
    private double _selfPeak = 0;				//memory peak for self
    private double _memoryPeak = 0;				//memory peak for subtree
    private double _memoryUsed = 0;				//current memory used for subtree
    private double _memoryCumul = 0;			//cumul used for subtree
    private double _allocCount = 0;				//alloc count for subtree
    private double _allocCumul = 0;				//alloc cumul for subtree
    private double _leakCount = 0;				//memory leaks count for subtree
    private double _leakSize = 0;				//memory leaks size for subtree

    /**
     * Holds one EntityMemoryInfo per nested allocator record. The constructor always creates it,
     * so it is empty rather than null when the source has no children.
     */
    private Collection _allocChildren = null;

    /**
     * allocInfo must be non-null because its fields are read directly. The recursion is as deep as
     * the nesting of the source tree.
     */
    public EntityMemoryInfo(EntityAllocatorInfo allocInfo) {
        _allocChildren = new Vector ();

        _allocName = allocInfo.allocName;
        _duration = allocInfo.duration;
        _selfPeak = allocInfo.selfPeak;
        _memoryPeak = allocInfo.memoryPeak;
        _memoryUsed = allocInfo.memoryUsed;
        _memoryCumul = allocInfo.memoryCumul;
        _allocCount = allocInfo.allocCount;
        _allocCumul = allocInfo.allocCumul;
        _leakCount = allocInfo.leakCount;
        _leakSize = allocInfo.leakSize;
	
        EntityAllocatorInfo allocChildren[] = allocInfo.allocChildren;
        // A null child array is treated the same as an empty one and leaves _allocChildren empty.
        if (allocChildren != null) {
            for (int i=0; i< allocChildren.length; i++) {
                _allocChildren.add (new EntityMemoryInfo(allocChildren[i]));
            }
        }
    }

    public String getAllocName () {return _allocName;}
    public double getDuration () {return _duration;}
    public double getSelfPeak () {return _selfPeak;}
    public double getMemoryPeak () {return _memoryPeak;}
    public double getMemoryUsed () {return _memoryUsed;}
    public double getMemoryCumul () {return _memoryCumul;}
    public double getAllocCount () {return _allocCount;}
    public double getAllocCumul () {return _allocCumul;}
    public double getLeakCount () {return _leakCount;}
    public double getLeakSize () {return _leakSize;}

    /**
     * Returns the internal collection itself, so changes made by the caller alter this node's
     * children.
     */
    public Collection getAllocChildren () {return _allocChildren;}
}
