/*
 * Converts one monitored-extension entry, whose fields arrive as byte arrays, into a serializable
 * object of UTF-8 decoded strings that the getters return unchanged. The constructor does all the
 * work, including deriving a service kind from the extension id when the entry gives none, and
 * nothing changes after construction.
 */
package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.corba.generic.container.GenericContainer.MonitoredExtensionEntry;

import java.io.Serializable;

public class MonitoredExtensionInfo 
					implements Serializable
{
	public MonitoredExtensionInfo(MonitoredExtensionEntry entry) throws Exception
	{
		_serverName = new String(entry.serverName, "UTF-8");
		_sessionId 	= new String(entry.sessionId, "UTF-8");
		_entityType	= new String(entry.entityType, "UTF-8");
		_extensionType = new String(entry.extensionType, "UTF-8");
		_extensionId	= new String(entry.extensionId, "UTF-8");
		_serviceKind = new String(entry.serviceKind, "UTF-8");
		
		// User and session names are optional in the entry; when they are absent, the fields keep
		// their empty-string initial values, so the getters return "" rather than null.
		if (null != entry.userName)
		{
			_userName = new String(entry.userName, "UTF-8");
		}
		
		if (null != entry.sessionName)
		{
			_sessionName = new String(entry.sessionName, "UTF-8");
		}
		
		// Without a service kind, fall back to the extension id prefix
		if ( (null == _serviceKind) || (_serviceKind.length() == 0) )
		{
			// Only text before the first dot is used: for an extension id such as "abc.def" the
			// index is 3, giving "abc", while an id with no dot leaves the service kind empty.
			int delimIndex = _extensionId.indexOf(".");
			if (-1 != delimIndex)
			{
				_serviceKind = _extensionId.substring(0, delimIndex);
			}
		}
	}
	
	public String getServerName()
	{
		return _serverName;
	}
	
	public String getSessionId()
	{
		return _sessionId;
	}
	
	public String getEntityType()
	{
		return _entityType;
	}
	
	public String getExtensionType()
	{
		return _extensionType;
	}
	
	public String getExtensionId()
	{
		return _extensionId;
	}
	
	public String getServiceKind()
	{
		return _serviceKind;
	}
	
	public String getUserName()
	{
		return _userName;
	}
	
	public String getSessionName()
	{
		return _sessionName;
	}
	
	private String	_serverName	= "";
	private String	_sessionId	= "";
	private String _entityType = "";
	private String _extensionType = "";
	private String	_extensionId = "";
	private String _serviceKind = "";
	private String _userName = "";
	private String _sessionName = "";
}
