package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A ServiceMetricNames object defines metric names associated to a given service.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServiceMetricNames {
    /**
     * The service name
     */
    private String _name = "";

    /**
     * Collection of metric names
     */
    private Collection<String> _metricNames = new Vector<String>();
    
    private ServerMetricNames _server = null;
    
    /**
     * ServiceMetricNames constructor.
     * @param server the owning server metric names.
     * @param serviceName the service name.
     */
    public ServiceMetricNames(ServerMetricNames server, String serviceName) {
	_name = serviceName;
	// The owner is fixed here; ServerMetricNames.addServiceMetricNames does not set or check it,
	// so the caller must keep both in step.
	_server = server;
    }

    /**
     * Get service name.
     * @return the service name.
     */
    public String getServiceName() {
	return _name;
    }

    /**
     * Add a metric name.
     *
     * @param metricName the metric name.
     */
    public void addMetricName(String metricName) {
    	// Appended in order; repeated names are kept.
    	_metricNames.add(metricName);
    }

    /**
     * Get the collection of metric names.
     *
     * @return the collection of metric names.
     */
    public Collection<String> getMetricNames() {
	// Returns the live collection, not a copy.
	return _metricNames;
    }
}
