/*
 * Describes one service type provided by a loaded plugin, identified by its name. The constructor
 * builds the type's property set and its activity cache up front from the same admin connection.
 * The getters return those same objects on every call, so all callers share their state.
 */
package com.torvevia.generic.container.admin.sdk.model.services;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.common.PropDesc;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;

//---------------------------------------------------------------------------
public class ServiceTypeInfo {
//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	private LoadedPluginInfo _pluginInfo = null;
	private String _name = null;
	private boolean _isRefreshed = false;
	private AdminModelImpl _conn = null;
	private Parameters _props = null;
	private ServiceActivities _activities = null;
	
	//---------------------------------------------------------------------------
	public ServiceTypeInfo(AdminModelImpl conn, LoadedPluginInfo pluginInfo, String name){
		_pluginInfo = pluginInfo;
		_name = name;
		_conn = conn;
		
		// The PropDesc is built from the plugin name, this type's name, a null third argument and
		// the constant 2. pluginInfo must be non-null here, because getName is called on it, or
		// construction fails with a NullPointerException.
		_props = new Parameters(
				new PropDesc(
						pluginInfo.getName(), 
						_name, 
						null, 
						2
				), 
				conn);	
		// ServiceActivities only stores this reference while being constructed. It uses the
		// reference later, when its refresh asks the connection for this type's activities.
		_activities = new ServiceActivities(this, conn);
	}
	
	//---------------------------------------------------------------------------
	public String getName(){
		return _name;
	}
	
	//---------------------------------------------------------------------------
	public LoadedPluginInfo getPluginInfo(){
		return _pluginInfo;
	}
	
	//---------------------------------------------------------------------------
	public void refresh(){
		refresh(false);
	}
	
	//---------------------------------------------------------------------------
	public void refresh(boolean force){
		//Check if already refreshed
		if (_isRefreshed && !force) return;
	}
	
	//---------------------------------------------------------------------------
	@Override
	public String toString(){
		return _name;
	}
	
	//---------------------------------------------------------------------------
	public Parameters getProperties(){
		return _props;
	}
	
	//---------------------------------------------------------------------------
	public ServiceActivities getActivities(){
		return _activities;
	}
	
	//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
