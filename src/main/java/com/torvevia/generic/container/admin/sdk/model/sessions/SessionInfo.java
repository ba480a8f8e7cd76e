/*
 * Wraps one active work session record, adding a property set, an activity cache, a list of
 * dependencies and an optional parent link. The id is always read from the wrapped record, and
 * SessionTypeInfo uses it as the map key when the session is registered. The parent link and the
 * dependencies are set after construction by the code that assembles the session graph.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

import com.torvevia.corba.generic.container.GenericContainer.ActiveWorkSessionInfo;
import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.common.PropDesc;

import java.util.Collection;
import java.util.Vector;

//---------------------------------------------------------------------------
@SuppressWarnings("unchecked")
//---------------------------------------------------------------------------
public class SessionInfo {
//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	private SessionTypeInfo _typeInfo = null;
	private ActiveWorkSessionInfo _info = null;
	private AdminModelImpl _conn = null;
	private boolean _isRefreshed = false;
	private Parameters _props = null;
	private SessionActivities _activities = null;
	private Collection _dependencies = null;
	private SessionInfo _parentSession = null;
	
	//---------------------------------------------------------------------------
	public SessionInfo(
			AdminModelImpl conn, 
			SessionTypeInfo typeInfo, 
			ActiveWorkSessionInfo activeInfo){
		
		_typeInfo = typeInfo;
		_info = activeInfo;
		_conn = conn;
	
		// The PropDesc combines the plugin name, the type name, this session's id and the constant
		// 4. typeInfo and its plugin info must be non-null, or construction throws a
		// NullPointerException.
		_props = new Parameters(
				new PropDesc(
						typeInfo.getPluginInfo().getName(), 
						typeInfo.getName(),
						_info.sessionId,
						4
				), 
				conn);	
		_activities = new SessionActivities(this, conn);
		
		// A Vector keeps dependencies in insertion order and accepts duplicates, since
		// addDependency appends without checking.
		_dependencies = new Vector();
	}
	
	//---------------------------------------------------------------------------
	public void setParentSession(SessionInfo parentSession){
		// Only stores the link, with no check for cycles, so code that walks up through parents
		// should not assume the chain ends.
		_parentSession = parentSession;
	}
	
	//---------------------------------------------------------------------------
	public SessionInfo getParentSession(){
		return _parentSession;
	}
	
	//---------------------------------------------------------------------------
	public void addDependency(SessionDependencyInfo dependency){
		_dependencies.add(dependency);
	}
	
	//---------------------------------------------------------------------------
	public Collection getDependencies(){
		// Returns the live list, so dependencies added later are visible to earlier callers.
		return _dependencies;
	}
	
	//---------------------------------------------------------------------------
	public String getId(){
		return _info.sessionId;
	}
	
	//---------------------------------------------------------------------------
	public SessionTypeInfo getTypeInfo(){
		return _typeInfo;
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
		return _info.sessionId;
	}
	
	//---------------------------------------------------------------------------
	public Parameters getProperties(){
		return _props;
	}
	
	//---------------------------------------------------------------------------
	public SessionActivities getActivities(){
		return _activities;
	}
	
	//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
