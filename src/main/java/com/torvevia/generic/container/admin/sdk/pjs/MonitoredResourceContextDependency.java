package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.extensions.Monitoring.ResourceContextDependency;

/**
 * This is a wrapper class around the Resource Context 
 * Dependency exposed through the IMetricsRegistry API.
 * 
 */
public class MonitoredResourceContextDependency implements Comparable
{
	/**
	 * This constructor will create an instance of this class
	 * using a reference to a ResourceContextDependency object
	 * retrieved through the API method to access information
	 * about the resources being tracked by the Metrics Registry.
	 * 
	 * @param dependency Reference to ResourceContextDependency object.
	 */
	public MonitoredResourceContextDependency(
											ResourceContextDependency dependency
											) throws Exception
	{
		_id = new String(dependency.id, "UTF-8");
		_type = new String(dependency.type, "UTF-8");
	}
	
	public String getId()
	{
		return _id;
	}
	
	public String getType()
	{
		return _type;
	}
	
	/**
	 * Ordering uses the id only, so two dependencies with the same id compare equal and a TreeSet
	 * keeps just the first. Comparing against any other type throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		MonitoredResourceContextDependency dependency = 
			((MonitoredResourceContextDependency) o);
		return _id.compareTo(dependency.getId());
	}
	
	private String _id = null;
	private String _type = null;
}
