package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A ServerMetricNames object defines metric names associated to a given server kind.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerMetricNames {

    /**
     * Server instance name.
     */
    private String _srvInstanceName = "";
    /**
     * Server kind name.
     */
    private String _serverKind = "";
    /**
     * List of ServiceMetricNames objects.
     */
    private Collection<ServiceMetricNames> _services = new Vector<ServiceMetricNames>();

    /**
     * ServerMetricNames constructor.
     * @param srvInstanceName Instance name.
     * @param serverKind Kind name.
     */
    public ServerMetricNames(String srvInstanceName, String serverKind) {
	// Stored as given; a null argument replaces the "" defaults.
	_srvInstanceName = srvInstanceName;
	_serverKind = serverKind;
    }

    /**
     * Get the server instance name.
     *
     * @return the server instance name.
     */
    public String getServerInstanceName() {
	return _srvInstanceName;
    }

    /**
     * Get the server kind.
     *
     * @return the server kind.
     */
    public String getServerKind() {
	return _serverKind;
    }

    /**
     * Add a ServiceMetricNames object.
     *
     * @param serviceMetricNames the ServiceMetricNames object.
     * @see ServiceMetricNames
     *
     */
    public void addServiceMetricNames(ServiceMetricNames serviceMetricNames) {
	// Appended in order; null and repeated entries are not rejected, and the service's owner is
	// not checked against this server.
	_services.add(serviceMetricNames);
    }

    /**
     * Get the list of ServiceMetricNames objects.
     *
     * @return a Collection of ServiceMetricNames objects.
     * @see ServiceMetricNames
     *
     */
    public Collection<ServiceMetricNames> getServiceMetricNames() {
	// Returns the live collection, not a copy.
	return _services;
    }
}
