/*
 * Groups the sessions of one session type from a loaded plugin, indexed by session id. Sessions
 * are registered through addSessionInfo, then looked up by id or listed as a whole.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;

import java.util.Collection;
import java.util.HashMap;

//---------------------------------------------------------------------------
@SuppressWarnings("unchecked")
//---------------------------------------------------------------------------
public class SessionTypeInfo {
	//---------------------------------------------------------------------------
	private LoadedPluginInfo _pluginInfo = null;
	private String _name = null;
	private AdminModelImpl _conn = null;
	private boolean _isRefreshed = false;
	/**
	 * Keyed by SessionInfo.getId(); a HashMap also accepts a single null key.
	 */
	private HashMap _sessions = null;
	
	//---------------------------------------------------------------------------
	public SessionTypeInfo(
			AdminModelImpl conn, 
			LoadedPluginInfo pluginInfo, 
			String name){
		
		_pluginInfo = pluginInfo;
		_name = name;
		_conn = conn;
		
		_sessions = new HashMap();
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
	public void addSessionInfo(SessionInfo info){
		// A second session with the same id replaces the first, so the map holds at most one entry
		// per id.
		_sessions.put(info.getId(), info);
	}
	
	//---------------------------------------------------------------------------
	public Collection getSessionInfoList(){
		// A live view of the map's values: it reflects later additions, its order is unspecified,
		// and removing from it also removes from the map.
		return _sessions.values();
	}
	
	//---------------------------------------------------------------------------
	public SessionInfo getSessionInfo(String sessionId){
		// Returns null for an unknown id. The cast cannot fail, because addSessionInfo is the only
		// method that puts entries into the private map.
		return (SessionInfo)_sessions.get(sessionId);
	}
	
	//---------------------------------------------------------------------------
	@Override
	public String toString(){
		return _name;
	}
	
	//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
