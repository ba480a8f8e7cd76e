/*
 * Wraps a resource by decoding its name as UTF-8, copying its two action-support flags, and
 * building one MonitoredResourceContextInfo per context entry, each of which in turn wraps that
 * context's dependencies.
 */
package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.extensions.Monitoring.ResourceInfo;

import java.util.Collection;
import java.util.Vector;

/**
 * This is a wrapper class around the ResourceInfo 
 * exposed through the IMetricsRegistry API.
 * 
 */
public class MonitoredResourceInfo
{
	public MonitoredResourceInfo(
						ResourceInfo info
						) throws Exception
	{
		_name = 
			new String(info.resourceName, "UTF-8");
		_isCleanupActionSupported =
					info.isCleanupActionSupported;
		_isSwapActionSupported =
					info.isSwapActionSupported;
		// Contexts keep the order of the source list, and if converting any one of them fails, the
		// whole constructor fails.
		for (int i=0; i<info.contextList.length; i++)
		{
			_ctxtInfoList.add(
				new MonitoredResourceContextInfo(info.contextList[i])
				);
		}		
	}
	
	public String getResourceName()
	{
		return _name;
	}
	
	public boolean isCleaupActionSupported()
	{
		return _isCleanupActionSupported;
	}
	
	public boolean isSwapActionSupported()
	{
		return _isSwapActionSupported;
	}
	
	public Collection getContextInfoList()
	{
		return _ctxtInfoList;
	}
	
	private String _name = null;
	private boolean _isCleanupActionSupported = false;
	private boolean _isSwapActionSupported = false;
	private Collection _ctxtInfoList = new Vector();
}
