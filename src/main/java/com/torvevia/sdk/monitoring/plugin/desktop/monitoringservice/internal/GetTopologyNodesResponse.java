/*
 * Serializable holder that returns topology nodes as a HashMap from each TopologyNode key to an
 * ArrayList of TopologyNodes.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.torvevia.sdk.monitoring.topology.TopologyNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTopologyNodesResponse implements Serializable{
	
	private static final long serialVersionUID = -152859761077491888L;
	/**
	 * Lookups depend on TopologyNode's equals and hashCode; the map is null until setNodesMap
	 * runs, and the getter returns that same map.
	 */
	private HashMap<TopologyNode,ArrayList<TopologyNode>> nodesMap;
	
	/**
	 * @return the nodesMap
	 */
	public HashMap<TopologyNode,ArrayList<TopologyNode>> getNodesMap() {
		return nodesMap;
	}
	/**
	 * @param nodesMap the nodesMap to set
	 */
	public void setNodesMap(HashMap<TopologyNode,ArrayList<TopologyNode>> nodesMap) {
		this.nodesMap = nodesMap;
	}
	

}
