/*
 * Holds the name, id, host and user of a cluster node, either read from an IEnterpriseNode or
 * given directly; toString returns the node name.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;

/**
 * A ClusterNodeInfo object describes a node of the cluster: its name, id, host and user.
 */
public class ClusterNodeInfo {

    private String _nodeName = null;
    private int _id = 0;
    private String _hostName = null;
    private String _user = null;

    public ClusterNodeInfo(IEnterpriseNode node) throws Exception {
        // The node's title becomes the node name and the user stays null; any exception from the
        // node's getters passes to the caller.
        this(node.getTitle(), node.getID(), node.getHostName(), null);
    }

    public ClusterNodeInfo(String nodeName, int id, String hostName, String user) {
        _nodeName = nodeName;
        _id = id;
        _hostName = hostName;
        _user = user;
    }

    public String getNodeName() {
        return _nodeName;
    }

    public int getID() {
        return _id;
    }

    public String getHostName() {
        return _hostName;
    }

    public String getUser() {
        return _user;
    }

    public String toString() {
        return _nodeName;
    }
}
