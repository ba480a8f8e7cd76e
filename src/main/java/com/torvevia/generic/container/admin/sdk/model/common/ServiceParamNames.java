package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A ServiceParamNames object defines parameter names associated to a given service.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServiceParamNames {

  /**
   * The service container ID.
   */
  private int _serviceId = 0;

  /**
   * Service name.
   */
  private String _serviceName = null;

  /**
   * Collection of parameters.
   */
  private Collection<String> _params = new Vector<String>();

  /**
   * ServiceParamNames constructor.
   *
   * @param serviceId the service container ID.
   * @param serviceName the service name.
   */
  public ServiceParamNames(int serviceId, String serviceName) {
    // Container ID of the service, stored unchecked.
    _serviceId = serviceId;
    _serviceName = serviceName;
  }

  /**
   * Get the service container ID.
   *
   * @return the service container ID.
   */
  public int getServiceId() {
    return _serviceId;
  }

  /**
   * Get service name.
   * @return the service name.
   */
  public String getServiceName() {
    return _serviceName;
  }

  /**
   * Add a parameter name.
   *
   * @param paramName the parameter name.
   */
  public void addParamName(String paramName) {
    // Appended in order; repeated and null names are kept.
    _params.add(paramName);
  }

  /**
   * Get the collection of parameter names.
   *
   * @return the collection of parameter names.
   */
  public Collection<String> getParamNames() {
    // Returns the live collection, not a copy.
    return _params;
  }
}
