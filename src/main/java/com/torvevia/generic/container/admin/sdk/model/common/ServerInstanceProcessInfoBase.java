package com.torvevia.generic.container.admin.sdk.model.common;

import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.ServerState;
import com.dranetor.sdk.properties.IProperty;

/**
 *  A ServerInstanceProcessInfoBase object provides information about a server instance.
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerInstanceProcessInfoBase {

	/**
	 * Same numbering as the type constants in ServerInstanceBaseSpec.
	 */
	public final static int WEBI_SERVER_TYPE = 1;
	public final static int PJS_SERVER_TYPE = 2;

    /**
     * Instance unknown status.
     */
    final public static int STATE_UNKNOWN = 0;
    /**
     * Instance is starting.
     */
    final public static int STATE_STARTING = 1;
    /**
     * Instance is waiting for resources.
     */
    final public static int STATE_INITIALIZING = 2;
    /**
     * Instance is stopping.
     */
    final public static int STATE_STOPPING = 3;
    /**
     * Instance is stopped.
     */
    final public static int STATE_STOPPED = 4;
    /**
     * Instance is in running state.
     */
    final public static int STATE_RUNNING = 5;

    /**
     * Instance aliveness flag.
     */
    private boolean _isActive = false;
    /**
     * Instance enable flag.
     */
    private boolean _isEnabled = false;
    /**
     * instance name.
     */
    private String _instanceName = null;
    /**
     * Instance description.
     */
    private String _description = null;
    /**
     * Instance process ID.
     */
    private int _pid = 0;
    /**
     * Instance state (Unknown, Starting, Waiting for resources, Stopping, Stopped or Running).
     */
    private int _state = 0;
    /**
     * Instance host name.
     */
    private String _hostName = null;
    /**
     * Instance cluster node.
     */
    private ClusterNodeInfo _nodeInfo = null;

    /**
     * server type description.
     */
    private int _serverType = 0;

    /**
     * Set only by the IServer constructor; the name-based constructors leave it false.
     */
    private boolean _requiresRestart = false;

    public int getServerType() {
    	return _serverType;
    }

    /**
     * ServerInstanceProcessInfoBase constructor.
     *
     * @param server A IServer object.
     * @param nodeInfo A cluster node.
     * @param serverType The server type.
     * @exception Exception if an exception occurs creating this object.
     */
    public ServerInstanceProcessInfoBase(IServer server, ClusterNodeInfo nodeInfo, int serverType) throws Exception {
	// Values are captured once at construction; later changes on the server are not reflected.
	_isActive = server.isAlive();
	// Enabled is the inverse of isDisabled.
	_isEnabled = !server.isDisabled();
	_instanceName = server.getName();
	_description = server.getDescription();

	ExpectedRunState expectedState = server.getExpectedRunState();
	ServerState actualState = server.getState();

	_pid = server.getPID();
	_state = computeState(actualState, expectedState);
	// The cluster node's host name wins; the SIA host name is used only when no node is given.
	if (nodeInfo != null) {
		_hostName = nodeInfo.getHostName();
	} else {
		_hostName = server.getSIAHostname();
	}

	_nodeInfo = nodeInfo;
	_serverType = serverType;
	
	// Missing property, or a value that is not Boolean, Integer or String, leaves the flag false.
	IProperty prop = server.properties().getProperty("SI_REQUIRES_RESTART");
	if(prop != null) {

		Object propVal = prop.getValue();
		if(propVal instanceof Boolean)
		{
			_requiresRestart = ((Boolean)propVal).booleanValue();
		}
		else if(propVal instanceof Integer)
		{
			// Example: 1 or -1 gives true, 0 gives false.
			_requiresRestart = (((Integer)propVal).intValue() != 0);		  // Not 0 == TRUE
		}
		else if(propVal instanceof String)
		{
			// Only "true" in any letter case counts; "1" or "yes" give false.
			_requiresRestart = ((String)propVal).equalsIgnoreCase("true");
		}
	}

    }

    /**
     * ServerInstanceProcessInfoBase constructor.
     *
     * @param name Instance name.
     * @param nodeInfo A cluster node object.
     * @param serverType The server type.
     */
    public ServerInstanceProcessInfoBase(String name, ClusterNodeInfo nodeInfo, int serverType) {
	_instanceName = name;
	// nodeInfo must not be null here, since its host name is read without a check.
	_hostName = nodeInfo.getHostName();
	_nodeInfo = nodeInfo;
	_serverType = serverType;
    }

    /**
     * ServerInstanceProcessInfoBase constructor.
     *
     * @param name Instance name.
     * @param nodeInfo A cluster node object.
     * @param isActive Instance aliveness flag.
     * @param isEnabled Instance enabled flag.
     * @param serverType The server type.
     */
    public ServerInstanceProcessInfoBase(String name, ClusterNodeInfo nodeInfo, boolean isActive, boolean isEnabled, int serverType) {
	// Delegates first, then sets the flags; description, pid, state and the restart flag stay at
	// their defaults.
	this(name, nodeInfo, serverType);
	_isActive = isActive;
	_isEnabled = isEnabled;
    }

    /**
     * Get cluster node infos.
     *
     * @return a cluster node object.
     */
    public ClusterNodeInfo getClusterNodeInfo() {
	return _nodeInfo;
    }

    /**
     * Get instance aliveness.
     * @return True if instance is in LiveInstance state.
     */
    public boolean isActive() {
	return _isActive;
    }

    /**
     * Get instance enabled state.
     * @return True if instance is enabled.
     */
    public boolean isEnabled() {
	return _isEnabled;
    }

    /**
     * Get instance name.
     * @return Server's instance name.
     */
    public String getName() {
	return _instanceName;
    }

    /**
     * Get instance description.
     * @return Server's description.
     */
    public String getDescription() {
	return _description;
    }

    /**
     * Get instance PID.
     * @return Server's PID.
     */
    public int getProcessId() {
	return _pid;
    }

    /**
     * Get instance state.
     * @return The instance state.
     */
    public int getState() {
	return _state;
    }

    /**
     * Get instance host name.
     * @return the host name.
     */
    public String getHostName() {
	return _hostName;
    }

    /**
     * Does this instance requires restart ?
     * 
     * @return true if this instance requires restart, else false.
     */
    public boolean requiresRestart() {
    	return _requiresRestart;
    }

    /**
     * Map server state to one of the STATE cte.
     * @param actualState Instance actual state.
     * @param expectedState Instance expected state.
     * @return Mapped state.
     */
    private int computeState(ServerState actualState, ExpectedRunState expectedState) {
	// Any pair not listed below stays STATE_UNKNOWN, e.g. actual RUNNING with expected UNMANAGED,
	// or any other actual state.
	int result = STATE_UNKNOWN;

	// Both states must be non-null, since equals is called on them directly.
	if (actualState.equals(ServerState.STOPPED)) {
	    // Stopped while a run is expected is reported as starting.
	    if (expectedState.equals(ExpectedRunState.RECYCLE) ||
		expectedState.equals(ExpectedRunState.RESTART) ||
		expectedState.equals(ExpectedRunState.RUNNING)) {
		result =  STATE_STARTING;
	    } else  if (expectedState.equals(ExpectedRunState.STOPNOW) ||
		    expectedState.equals(ExpectedRunState.STOPPED) ||
		    expectedState.equals(ExpectedRunState.UNMANAGED)) {
		result =  STATE_STOPPED;
	    }
	} else if (actualState.equals(ServerState.RUNNING)) {
	    // Running while a stop or restart is expected is reported as stopping.
	    if (expectedState.equals(ExpectedRunState.RECYCLE) ||
		expectedState.equals(ExpectedRunState.RESTART) ||
		expectedState.equals(ExpectedRunState.STOPNOW) ||
		expectedState.equals(ExpectedRunState.STOPPED)) {
		result =  STATE_STOPPING;
	    } else if (expectedState.equals(ExpectedRunState.RUNNING)) {
		result =  STATE_RUNNING;
	    }
	} else if (actualState.equals(ServerState.WAITING_FOR_RESOURCES)) {
	    // Waiting for resources maps to initializing only when a run is expected; otherwise it
	    // stays unknown.
	    if (expectedState.equals(ExpectedRunState.RESTART) ||
		    expectedState.equals(ExpectedRunState.RECYCLE) ||
		    expectedState.equals(ExpectedRunState.RUNNING)) {
		result =  STATE_INITIALIZING;
	    }
	}

	return result;
    }
}
