package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * A ServiceInfo object contains information about a service.
 *
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServiceInfo {
  /**
   * The service CUID.
   */
  private String _cuid = "";

  /**
   * The service container ID.
   */
  private int _id = 0;

  /**
   * Service name.
   */
  private String _name = "";

  /**
   * ServiceInfo constructor.
   *
   * @param cuid The CUID of the service.
   * @param id The container ID of the service.
   * @param name The name of the service.
   */
  public ServiceInfo(String cuid, int id, String name) {
    // Stored unchecked; a null argument replaces the "" defaults.
    _cuid = cuid;
    _id = id;
    _name = name;
  }

  /**
   * Get the service CUID.
   *
   * @return a String.
   */
  public String getCuid() {
    return _cuid;
  }

  /**
   * Get the service container ID.
   *
   * @return an integer.
   */
  public int getId() {
    // Container ID, the same kind of number as ServiceParamNames.getServiceId.
    return _id;
  }

  /**
   * Get the service name.
   *
   * @return a String.
   */
  public String getName() {
    return _name;
  }
}
