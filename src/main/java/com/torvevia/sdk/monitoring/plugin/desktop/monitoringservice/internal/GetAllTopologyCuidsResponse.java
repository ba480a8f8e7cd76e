/*
 * Serializable holder for the list of TopologyNode objects that are the roots of the topology
 * hierarchies; the setter keeps the caller's list reference rather than a copy.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.torvevia.sdk.monitoring.topology.TopologyNode;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllTopologyCuidsResponse implements Serializable {

    private static final long serialVersionUID = -240662708603545851L;

    private ArrayList<TopologyNode> hierarchiesRoots;

    public ArrayList<TopologyNode> getHierarchiesRoots() {
        return this.hierarchiesRoots;
    }

    public void setHierarchiesRoots(ArrayList<TopologyNode> set) {
        this.hierarchiesRoots = set;
    }
}
