package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A ServerParamNames object defines service parameter names associated to a given server kind.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerParamNames {


    /**
     * Server instance name.
     */
    private String _srvInstanceName = null;

    /**
     * Server kind name.
     */
    private String _serverKind = null;

    /**
     * List of ServiceParamNames objects.
     */
    private Collection<ServiceParamNames> _services = new Vector<ServiceParamNames>();

    /**
     * ServerParamNames constructor.
     * @param srvInstanceName Instance name.
     * @param serverKind Kind name.
     */
    public ServerParamNames(String srvInstanceName, String serverKind) {
	// Stored as given; unlike ServerMetricNames, the defaults here are null rather than "".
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
     * Add a ServiceParamNames object.
     *
     * @param serviceParamNames the ServiceParamNames object.
     * @see ServiceParamNames
     *
     */
    public void addServiceParamNames(ServiceParamNames serviceParamNames) {
	// Appended in order; null and repeated entries are not rejected.
	_services.add(serviceParamNames);
    }

    /**
     * Get the list of ServiceParamNames objects.
     *
     * @return a Collection of ServiceParamNames objects.
     * @see ServiceParamNames
     *
     */
    public Collection<ServiceParamNames> getServiceParamNames() {
	// Returns the live collection, not a copy.
	return _services;
    }
}
