/*
 * Caches the activity list of one service type. The list is fetched through the admin connection
 * on the first refresh and kept until a forced refresh replaces it.
 */
package com.torvevia.generic.container.admin.sdk.model.services;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;

import java.util.Collection;
import java.util.Vector;

//---------------------------------------------------------------------------
@SuppressWarnings("unchecked")
//---------------------------------------------------------------------------
public class ServiceActivities {
//---------------------------------------------------------------------------

	//---------------------------------------------------------------------------
	private AdminModelImpl _conn = null;
	private ServiceTypeInfo _srvInfo = null;
	private boolean _isRefreshed = false;
	private Collection _values = null;
	
	//---------------------------------------------------------------------------
	public ServiceActivities(ServiceTypeInfo srvInfo, AdminModelImpl conn){
		_conn = conn;
		_srvInfo = srvInfo;
		// Starts as an empty Vector, so getValues returns an empty collection rather than null
		// before any refresh.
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
		
		// If this call throws, _isRefreshed stays false and _values keeps its old value, so the
		// next plain refresh tries again. On success the field is swapped for a new collection,
		// and a collection taken earlier from getValues keeps the old contents.
		_values = _conn.getServiceActivities(_srvInfo);
		
		_isRefreshed = true;
	}
//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
