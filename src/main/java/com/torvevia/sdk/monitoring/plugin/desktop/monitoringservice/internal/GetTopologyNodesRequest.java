package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Request naming the root of the topology by CUID. rootNodeCuid is null until set.
 */
public class GetTopologyNodesRequest extends MonitoringRequest{
	
	private static final long serialVersionUID = -314769362672591586L;
	
	private String rootNodeCuid;
	
	/**
	 * @return the rootNodeCuid
	 */
	public String getRootNodeCuid() {
		return rootNodeCuid;
	}
	/**
	 * @param rootNodeCuid the rootNodeCuid to set
	 */
	public void setRootNodeCuid(String rootNodeCuid) {
		this.rootNodeCuid = rootNodeCuid;
	}

}
