package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceDescription;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This bean class is used to pass PJS server instance-specific information
 * to lower-level parts of the SDK.
 */
public class PJSServerInstanceSpec extends ServerInstanceBaseSpec
{
	/** 
	 * This constructor will create a blank PJS Server Instance
	 * Specification object.
	 *
	 */
	public PJSServerInstanceSpec()
	{
		super(2);
        
        // Every spec created by this constructor starts with this container name.
        setContainerName("AdaptiveProcessingServiceContainer");
	}
	
	/**
	 * This method is used to add a service description entry
	 * to the list of services already added to this object.
	 * 
	 * An entry will only be added, not updated if it already exists.
	 * 
	 * @param svc ServiceDescription object.
	 */
	public void addService(ServiceDescription svc)
	{
		// The first description for a name wins, and later ones with the same name are ignored. A
		// null svc throws NullPointerException.
		if (null == _services.get(svc.getName()))
		{
			_services.put(svc.getName(), svc);
		}
	}
	
	/**
	 * This method is used to add a list of service description 
	 * entries to the list of services already added to this object.
	 * 
	 * Entry will only be added, not updated if it already exists.
	 * 
	 * @param svcs collection of ServiceDescription objects.
	 */
	public void addServices(Collection svcs)
	{
		Iterator iter = svcs.iterator();
		while (iter.hasNext())
		{
			// Every element must be a ServiceDescription, or a ClassCastException is thrown.
			// Elements added before the failure stay in the map.
			addService((ServiceDescription)iter.next());
		}
	}
	
	/**
	 * This accessor method is used to get a reference to the 
	 * map of ServiceDescription objects added to this spec,
	 * keyed by service name.
	 * 
	 * @return services map
	 */
	public HashMap getServices()
	{
		// Returns the live map, so callers can change this spec's services directly.
		return _services;
	}

	// services added to this spec, keyed by name
	private HashMap _services = new HashMap();
}
