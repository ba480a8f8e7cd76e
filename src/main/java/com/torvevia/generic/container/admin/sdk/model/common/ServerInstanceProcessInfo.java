package com.torvevia.generic.container.admin.sdk.model.common;

import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 *
 * A ServerInstanceProcessInfo object defines a process for service Web_IntelligenceReportService.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerInstanceProcessInfo
extends ServerInstanceProcessInfoBase {

    /**
     * ServerInstanceProcessInfo constructor.
     *
     * @param server An IServer object.
     * @param nodeInfo A ClusterNodeInfo object representing server's cluster node.
     * @exception Exception if an exception occurs creating this object.
     */
    public ServerInstanceProcessInfo(IServer server, ClusterNodeInfo nodeInfo) throws Exception {
    	// Every constructor passes WEBI_SERVER_TYPE, so instances of this class always report
    	// server type 1.
    	super(server, nodeInfo, WEBI_SERVER_TYPE);
    }

    /**
     * ServerInstanceProcessInfo constructor.
     *
     * @param name The server instance name.
     * @param nodeInfo A cluster node representing server's cluster node.
     */
    public ServerInstanceProcessInfo(String name, ClusterNodeInfo nodeInfo) {
    	// nodeInfo must not be null here, since the base constructor reads its host name without a
    	// check.
    	super(name, nodeInfo, WEBI_SERVER_TYPE);
    }

    /**
     * ServerInstanceProcessInfo constructor.
     *
     * @param name The server instance name.
     * @param nodeInfo A cluster node representing server's cluster node.
     * @param isAlive Live instance flag.
     * @param isEnabled Enabled instance flag.
     */
    public ServerInstanceProcessInfo(String name, ClusterNodeInfo nodeInfo, boolean isAlive, boolean isEnabled) {
    	// Same non-null rule; the two flags replace the false defaults left by the shorter
    	// constructor.
    	super(name, nodeInfo, isAlive, isEnabled, WEBI_SERVER_TYPE);
    }

}
