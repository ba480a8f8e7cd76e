/*
 * Describes one plugin loaded in the container: its name, its service name, the service and
 * session type descriptions registered for it, and three parameter sets. The two constructors do
 * the same setup, from explicit strings or from an active-plugin record. The admin parameters and
 * metrics receive this object and the shared connection, and read the plugin name when they fetch
 * their values. The plugin properties are built from a PropDesc made from the plugin name.
 * Services and sessions are added by callers and looked up by name.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import com.torvevia.corba.generic.container.GenericContainer.ActivePluginInfo;
import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.common.PropDesc;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;

import java.util.Collection;
import java.util.HashMap;

public class LoadedPluginInfo {
	private String _name = null;
	private boolean _isRefreshed = false;
    private AdminModelImpl _conn = null;
	/**
	 * Both maps are keyed by the entry's getName(). Adding an entry with a name already present
	 * replaces the earlier one.
	 */
	private HashMap _services = null;
	private HashMap _sessions = null;

    private AdminParameters _adminParams = null;
    private Metrics _metrics = null;
    private Parameters _props = null;

    private String _serviceName = null;
	
	public LoadedPluginInfo (AdminModelImpl conn, String name, String serviceName) {
		_name = name;
        _serviceName = serviceName;

        _conn = conn;
		_services = new HashMap ();
		_sessions = new HashMap ();

        // Passing this, whose constructor has not finished, is acceptable only because these sets
        // read getName() later, at refresh time, and _name is already assigned here.
        _adminParams = new AdminParameters (this, _conn);
        _metrics = new Metrics (this, _conn);
        _props = new Parameters (new PropDesc(_name, null, null, 1), _conn);
	}

    public LoadedPluginInfo (AdminModelImpl conn, ActivePluginInfo pluginInfo) {
        _name = pluginInfo.pluginName;
        _serviceName = pluginInfo.serviceName;

        _conn = conn;
        _services = new HashMap ();
        _sessions = new HashMap ();

        _adminParams = new AdminParameters (this, _conn);
        _metrics = new Metrics (this, _conn);
        _props = new Parameters (new PropDesc(_name, null, null, 1), _conn);
    }

	public String getName () {
		return _name;
	}

    public String getServiceName () {
        return _serviceName;
    }

    /**
     * Same as refresh(false).
     */
    public void refresh () {
		refresh (false);
	}

	public void refresh (boolean force) {
		if (_isRefreshed && !force) return;
				
	}

	public void addServiceTypeInfo (ServiceTypeInfo service) {
		_services.put (service.getName(), service);
	}

	/**
	 * Returns the map's live values view, so later additions show up in it.
	 */
	public Collection getServiceTypeInfoList () {
		return _services.values();
	}

	/**
	 * Returns null when no service type with that name was added.
	 */
	public ServiceTypeInfo getServiceTypeInfo (String name) {
		return (ServiceTypeInfo)_services.get (name);
	}

	public void addSessionTypeInfo (SessionTypeInfo session) {
		_sessions.put (session.getName(), session);
	}

	public Collection getSessionTypeInfoList () {
		return _sessions.values();
	}

	public SessionTypeInfo getSessionTypeInfo (String name) {
		return (SessionTypeInfo)_sessions.get(name);
	}

    /**
     * String conversion yields just the plugin name.
     */
    public String toString () {
        return _name;
    }

    public AdminParameters getAdminParameters () {return _adminParams;}
    public Metrics getMetrics () {return _metrics;}

    public Parameters getPluginProperties () {return _props;}
}
