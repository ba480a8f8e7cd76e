package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * A ServiceDescription object defines a service installed on a server.
 *
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServiceDescription {
    /**
     * Service name.
     */
    private String _name = null;
    /**
     * Service CUID.
     */
    private String _cuid = null;

    /**
     * ServiceDescription constructor.
     *
     * @param name the service name.
     * @param cuid the service CUID.
     */
    public ServiceDescription(String name, String cuid) {
	// Stored as given; no setters, so both values stay fixed.
	_name = name;
	_cuid = cuid;
    }

    /**
     * Get the service name.
     *
     * @return the service name.
     */
    public String getName() {
	return _name;
    }

    /**
     * Get the service CUID.
     *
     * @return the service CUID.
     */
    public String getCuid() {
	return _cuid;
    }

    /**
     * Displays as the service name; a null name makes toString return null.
     */
    @Override
    public String toString() {
	return getName();
    }
}
