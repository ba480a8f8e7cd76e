/*
 * Caches the activity list of one session in the same shape as ServiceActivities. The list is
 * fetched through the admin connection on the first refresh and kept until refresh(true) replaces
 * it.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;

import java.util.Collection;
import java.util.Vector;

//---------------------------------------------------------------------------
@SuppressWarnings("unchecked")
//---------------------------------------------------------------------------
public class SessionActivities {
	
	//---------------------------------------------------------------------------
	private AdminModelImpl _conn = null;
	private SessionInfo _sessInfo = null;
	private boolean _isRefreshed = false;
	private Collection _values = null;
	
	//---------------------------------------------------------------------------
	public SessionActivities(SessionInfo sessInfo, AdminModelImpl conn){
		_conn = conn;
		_sessInfo = sessInfo;
		// An empty Vector, so getValues never returns null before the first refresh.
		_values = new Vector();
	}
	
	//---------------------------------------------------------------------------
	public Collection getValues(){
		return _values;
	}
	
	//---------------------------------------------------------------------------
	public void refresh() throws Exception{
		refresh(false);
	}
	
	//---------------------------------------------------------------------------
	public void refresh(boolean force) throws Exception{
		//Check if already refreshed
		if (_isRefreshed && !force) return;
		
		// A fetch that throws leaves _isRefreshed false and the old values in place, so a later
		// refresh retries. A successful fetch swaps in a new collection and leaves earlier
		// references to the old one unchanged.
		_values = _conn.getSessionActivities(_sessInfo);
		
		_isRefreshed = true;
	}
	
//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
