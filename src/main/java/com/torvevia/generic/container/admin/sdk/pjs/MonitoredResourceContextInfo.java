/*
 * Wraps a resource context by decoding its client and session ids as UTF-8, keeping its timestamp,
 * and converting each entry of its dependency list into a MonitoredResourceContextDependency.
 */
package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.extensions.Monitoring.ResourceContextInfo;

import java.util.Collection;
import java.util.TreeSet;

/**
 * This is a wrapper class around the Resource Context Info
 * exposed through the IMetricsRegistry API.
 * 
 */
public class MonitoredResourceContextInfo
{
	public MonitoredResourceContextInfo(
					ResourceContextInfo info)
		 throws Exception
	{
		_clientId = new String(info.clientId, "UTF-8");
		_sessionId = new String(info.sessionId, "UTF-8");
		_timeStamp = info.timeStamp;
		
		for (int i=0; i<info.dependencyList.length; i++)
		{
			_dependencies.add(
				new MonitoredResourceContextDependency(info.dependencyList[i])
				);
		}
	}
	
	public String getClientId()
	{
		return _clientId;
	}
	
	public String getSessionId()
	{
		return _sessionId;
	}
	
	public double getTimeStamp()
	{
		return _timeStamp;
	}
	
	public Collection getContextDependencies()
	{
		return _dependencies;
	}
	
	private String _clientId = null;
	private String _sessionId = null;
	private double _timeStamp = 0.0;
	/**
	 * A TreeSet keeps the dependencies ordered by id through their compareTo, and it drops any
	 * dependency whose id equals one already added.
	 */
	private TreeSet _dependencies = new TreeSet();
}
