/*
 * Collects the settings for one server instance: node, original and new server names, container,
 * port options and auto start. createSpec turns a type code into a subclass instance, and the type
 * stays fixed because it has no setter; every other field is set and read through plain accessors.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInstanceSpec;

public class ServerInstanceBaseSpec {
    /**
     * Same values as the type codes in ServerInstanceProcessInfoBase.
     */
    public final static int WEBI_SERVER_TYPE = 1;
    public final static int PJS_SERVER_TYPE = 2;

    private String _nodeName = null;
    private String _origServerName = null;
    private String _newServerName = null;
    private int _containerId = 0;
    private String _containerName = null;
    private int _serverType = 0;
    private boolean _newPort = false;
    private int _fixedPort = 0;
    private boolean _isAutoStart = false;

    /**
     * Code 1 yields WebiServerInstanceSpec, which also presets its container name; code 2 yields
     * PJSServerInstanceSpec; any other code returns null, so callers must check the result.
     */
    public static ServerInstanceBaseSpec createSpec(int serverType) {
    	switch (serverType) {

    	case WEBI_SERVER_TYPE:
    		return new WebiServerInstanceSpec();

    	case PJS_SERVER_TYPE:
    		return new PJSServerInstanceSpec();
    	}
    	return null;
    }
    
    public void setAutoStart(boolean isAutoStart) {
    	_isAutoStart = isAutoStart;
    }

    public boolean isAutoStart() {
    	return _isAutoStart;
    }

    public void setContainerName(String containerName) {
    	_containerName = containerName;
    }

    public String getContainerName() {
    	return _containerName;
    }

    public int getServerType() {
    	return _serverType;
    }

    /**
     * Other fields keep their defaults (null, 0, false) until they are set.
     */
    public ServerInstanceBaseSpec(int serverType) {
    	_serverType = serverType;
    }

    public void setNodeName(String nodeName) {
    	_nodeName = nodeName;
    }

    public String getNodeName() {
    	return _nodeName;
    }

    public void setOrigServerName(String serverName) {
    	_origServerName = serverName;
    }

    public String getOrigServerName() {
    	return _origServerName;
    }

    public void setNewServerName(String serverName) {
    	_newServerName = serverName;
    }

    public String getNewServerName() {
    	return _newServerName;
    }

    public void setContainerId(int containerId) {
    	_containerId = containerId;
    }

    public int getContainerId() {
    	return _containerId;
    }

    public void setNewPort(boolean newPort) {
    	_newPort = newPort;
    }

    public boolean isNewPort() {
    	return _newPort;
    }

	public void setFixedPort (int fixedPort) {
		_fixedPort = fixedPort;
	}

	public int getFixedPort () {
		return _fixedPort;
	}
}
