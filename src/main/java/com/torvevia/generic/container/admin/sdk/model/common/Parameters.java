/*
 * Keeps a map of parameters for one PropDesc, keyed by name, and loads it from AdminModelImpl on
 * demand. refresh picks the fetch call from the descriptor's type code and replaces the whole map,
 * so entries added earlier through addParameter are lost on a later refresh. After one load,
 * refresh() does nothing until refresh(true) is called.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;

import java.util.HashMap;

public class Parameters implements IParameters {
    /**
     * Type codes compared with PropDesc.getType() in refresh; codes 2 and 3 use the same fetch.
     */
    final static public int PLUGIN_PROPERTIES      = 1;
    final static public int SERVICE_TYPE_PROPERTIES = 2;
    final static public int SESSION_TYPE_PROPERTIES = 3;
    final static public int SESSION_PROPERTIES = 4;

    protected AdminModelImpl		_conn   = null;		// Connection object to get values.
    /**
     * Stays false if the fetch throws, so the next refresh() tries again.
     */
    private		 boolean			_isRefreshed = false;
    protected    HashMap			_values = null; 	// Parameters hash map.

    private      PropDesc			_desc = null;		// Parameters specification.
	private LoadedPluginInfo _pluginInfo = null;




    // Constructor.
    public Parameters(PropDesc desc, AdminModelImpl conn) {
	_conn = conn;
	_values = new HashMap();
	_desc = desc;
    }
    
    public Parameters(PropDesc desc, AdminModelImpl conn, LoadedPluginInfo pluginInfo) {
	this(desc, conn);
	_pluginInfo = pluginInfo;
    }

    // Get values
    public HashMap getValues() { return _values; }

    // Refresh parameters.
    public void refresh() throws Exception { refresh(false); }

    public void refresh(boolean force) throws Exception {
	if (_isRefreshed && !force) return;
	// A code that matches no case leaves the map as it is but still marks it refreshed.
	switch (_desc.getType()) {
	case PLUGIN_PROPERTIES:
	    _values = _conn.getPluginProperties(_desc.getPluginType());
	    break;
	case SERVICE_TYPE_PROPERTIES:
	case SESSION_TYPE_PROPERTIES:
	    _values = _conn.getEntityTypeProperties(_desc.getPluginType(), _desc.getEntityType());
	    break;
	case SESSION_PROPERTIES:
	    _values = _conn.getEntityProperties(_desc.getPluginType(), _desc.getEntityType(), _desc.getEntityId());
	    break;
	}		
	_isRefreshed = true;
    }

    // Get Parameter with the given name. Returns null if the parameter does not exist.
    public Parameter getParameter(String name) {
	// A missing name and a name mapped to null both give null.
	return (_values.containsKey(name)) ? (Parameter) _values.get(name) : null;
    }
	    
	public void addParameter(Parameter param)
	{
		// Null parameters and parameters without a name are ignored; a repeated name replaces the
		// earlier entry.
		if ((param == null) || (param.getName() == null))
			return;

		_values.put(param.getName(), param);
	}
}
