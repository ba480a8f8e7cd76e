/*
 * Converts a received FailoverInfo into two collections of plain beans, one FailoverResource per
 * resource entry and one FailoverSession per session entry, kept in array order. All conversion
 * happens in the constructor, and the getters then return the same live collections.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

import com.torvevia.corba.generic.container.GenericContainer.FailoverInfo;

import java.util.Collection;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class ServerFailoverInfo {
    private Collection _resourceList = new Vector();
    private Collection _sessionList = new Vector();

    public ServerFailoverInfo(FailoverInfo info) throws Exception  {
    	// A null or empty array leaves the matching collection empty, while a null info throws a
    	// NullPointerException.
    	if ( info.resourceList != null && info.resourceList.length != 0 ) {
    		for (int i=0; i<info.resourceList.length; i++ ) {
    			FailoverResource r = new FailoverResource();
    			r.setRecoverTime(info.resourceList[i].recoverTime);
    			// Each text field arrives as bytes and is decoded as UTF-8. The charset-name
    			// String constructor declares a checked exception, hence the throws clause, and a
    			// null byte array in any field aborts the whole construction.
    			r.setMethodName(new String(info.resourceList[i].methodName, "UTF-8"));
    			r.setResourceId(new String(info.resourceList[i].resourceId, "UTF-8"));
    			r.setSessionId(new String(info.resourceList[i].sessionId, "UTF-8"));
    			r.setSessionName(new String(info.resourceList[i].sessionName, "UTF-8"));
    			r.setSourceHostName(new String(info.resourceList[i].sourceHostName, "UTF-8"));
    			r.setSourceServerInstanceName(new String(info.resourceList[i].sourceServerInstanceName, "UTF-8"));
    			r.setUserName(new String(info.resourceList[i].userName, "UTF-8"));
    			r.setRecoveryServerInstanceProcessId(info.resourceList[i].recoveryServerInstanceProcessId);

    			_resourceList.add(r);
    		}
    	}
    	if ( info.sessionList != null && info.sessionList.length != 0 ) {
    		for (int i=0; i<info.sessionList.length; i++ ) {
    			FailoverSession s = new FailoverSession();
    			s.setRecoverTime(info.sessionList[i].recoverTime);
    			s.setUserName(new String(info.sessionList[i].userName, "UTF-8"));
    			s.setLogonToken(new String(info.sessionList[i].logonToken, "UTF-8"));
    			_sessionList.add(s);
    		}
    		
    	}
    }
    
    public Collection getResourceList() {
    	return _resourceList;
    }
    
    public Collection getSessionList() {
    	return _sessionList;
    }
    
}
