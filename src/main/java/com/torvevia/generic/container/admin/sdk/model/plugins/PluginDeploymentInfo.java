/*
 * Carries everything about one requested deployment step for a plugin. That covers the plugin and
 * server names, an action code, a restart flag, the descriptor file path, a clsid string, the
 * service and session names, the admin parameters and a description. Callers fill it through
 * setters and add methods, and then read it back; the class itself performs no action.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class PluginDeploymentInfo {
	/**
	 * setAction accepts any int, so these codes are not enforced. A new object starts at
	 * ACTION_UNDEFINED.
	 */
	public static final int ACTION_UNDEFINED = 0; 
	public static final int ACTION_CREATE_SERVICE = 1;
	public static final int ACTION_LINK_TO_SERVER = 2; 
	public static final int ACTION_REMOVE_SERVICE = 3;  
	public static final int ACTION_REMOVE_LINK_TO_SERVER = 4;

	private String _plgName = null;
	private String _srvName = null;
	private int _action = ACTION_UNDEFINED;
	private boolean _restartServer = false;
	private String _descFile = null;
	
	private String _clsid = null;
	/**
	 * Both are HashSets, so a repeated name is stored once and the insertion order is not kept.
	 */
	private Collection _srvNames = null;
	private Collection _sessNames = null;
	/**
	 * Keyed by the parameter's getName(), so a parameter with an existing name replaces the
	 * earlier one.
	 */
	private HashMap _params = null;
	private String _desc = null;
	
	public PluginDeploymentInfo () {
		_srvNames = new HashSet();
		_sessNames = new HashSet();
		_params = new HashMap ();
	}

	public void addParameter (PluginAdminParam param) {
		_params.put (param.getName(), param);
	}

	/**
	 * Returns the map's live values view.
	 */
	public Collection getParameters () {
		return _params.values();
	}
	
	public void addServiceName (String srvName) {
		_srvNames.add (srvName);
	}
	
	/**
	 * Returns the internal set itself, not a copy.
	 */
	public Collection getServiceNames () {
		return _srvNames;
	}
	
	public void addSessionName (String sessName) {
		_sessNames.add (sessName);
	}
	
	public Collection getSessionNames () {
		return _sessNames;
	}
	
	public void setDescriptorFilePath (String descFile) {
		_descFile = descFile;
	}
	
	public String getDescriptorFilePath () {
		return _descFile;
	}
	
	public void setClsid (String clsid) {
		_clsid = clsid;
	}
	
	public String getClsid () {
		return _clsid;
	}

	public void setPluginName (String plgName) {
		_plgName = plgName;
	}

	public String getPluginName () {
		return _plgName;
	}
	
	public void setServerName (String srvName) {
		_srvName = srvName;
	}
	
	public String getServerName () {
		return _srvName;
	}
	
	public int getAction () {
		return _action;
	}
	
	public void setAction (int action) {
		_action = action;
	}
	
	public void setRestartServer (boolean restartServer) {
		_restartServer = restartServer;
	}
	
	public boolean isRestartServer () {
		return _restartServer;
	}

	public void setPluginDescription (String description) {
		_desc = description;
	}

	public String getPluginDescription() {
		return _desc;
	}
}
