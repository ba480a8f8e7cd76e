/*
 * Serializable data holder for one node in a monitoring topology. It carries the node's
 * identifiers, name and kind, health state, whether it counts for health, an MBean type, a watched
 * CUID and a priority used in subscription computation. The constructor sets two defaults and
 * setMbeanType strips whitespace. Every other accessor stores or returns its field unchanged.
 */
package com.torvevia.sdk.monitoring.topology;

import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus;

import java.io.Serializable;

public class TopologyNode implements Serializable
{

    private static final long   serialVersionUID = 2704991891085844400L;

    private String              cuid;

    private Integer             id;

    private String              name;

    /**
     * Stays null until setHealthState is called, since no default is assigned.
     */
    private IManagedEntityStatus.MANAGED_ENTITY_STATE healthState;

    private String              kind;

    // if this node is viable for health then it should be true otherwise false.
    private boolean             isValidHealthNode;

    /**
     * Starts as an empty string rather than null, unlike the other string fields, so reading it
     * before it is set gives a non-null value.
     */
    private String friendlyName = "";

	private int subscriptionComputationPriority;

    private String mbeanType;

    private String watchCUID;
    
    public String getFriendlyName()
	{
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName)
	{
		this.friendlyName = friendlyName;
	}

	public String getWatchCUID()
    {
        return watchCUID;
    }

    public void setWatchCUID(String watchCUID)
    {
        this.watchCUID = watchCUID;
    }

    public String getMbeanType()
    {
        return mbeanType;
    }

    /**
     * Removes every run of whitespace anywhere in the value, not only at the ends, so "Foo Bar "
     * is stored as "FooBar". A null argument throws NullPointerException from replaceAll.
     */
    public void setMbeanType(String mbeanType)
    {
    	// replace the complete whitespace from the string
    	mbeanType = mbeanType.replaceAll("\\s+", "");
        this.mbeanType = mbeanType;
    }

	// this field is used to set the above cuid in the order of their subscription computation priority
	public int getSubsComputationPriority()
	{
		return subscriptionComputationPriority;
	}
	public void setSubsComputationPriority(int priority){
		this.subscriptionComputationPriority=priority;
	}
	
    // Default constructor
    public TopologyNode()
    {
        // New nodes count as valid health nodes and take the root-in-hierarchy priority from
        // MonitoringConsts until a caller changes them.
        this.isValidHealthNode = true;
        this.subscriptionComputationPriority = MonitoringConsts.ME_ROOT_IN_HIERARCHY;
    }

    public String getCuid()
    {
        return cuid;
    }

    public void setCuid(String cuid)
    {
        this.cuid = cuid;
    }

    public IManagedEntityStatus.MANAGED_ENTITY_STATE getHealthState()
    {
        return healthState;
    }

    public void setHealthState(IManagedEntityStatus.MANAGED_ENTITY_STATE healthState)
    {
        this.healthState = healthState;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getKind()
    {
        return kind;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public boolean isValidHealthNode()
    {
        return isValidHealthNode;
    }

    public void setValidHealthNode(boolean isValidHealthNode)
    {
        this.isValidHealthNode = isValidHealthNode;
    }

}
