/*
 * Pairs a dependency name with the SessionInfo it points to, both fixed at construction, and
 * renders the two together as text.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

//---------------------------------------------------------------------------
public class SessionDependencyInfo {
//---------------------------------------------------------------------------

	//---------------------------------------------------------------------------
	private String _depName = null;
	private SessionInfo  _sessionInfo = null;
	
	//---------------------------------------------------------------------------
	public SessionDependencyInfo(
			String depName,
			SessionInfo sessionInfo){
		
		_depName = depName;
		
		_sessionInfo = sessionInfo;
	}
	
	//---------------------------------------------------------------------------
	public String getDependencyName(){
		return _depName;
	}
	
	//---------------------------------------------------------------------------
	public SessionInfo getSessionInfo(){
		return _sessionInfo;
	}
	
	//---------------------------------------------------------------------------
	@Override
	public String toString(){
		// Renders the name followed by the session id in brackets, so the name db with session id
		// S7 gives db[S7]. A null sessionInfo makes this throw a NullPointerException.
		return _depName + "[" + _sessionInfo.getId() + "]";
	}
	
	
//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
