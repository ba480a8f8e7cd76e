package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * a WebiProperty object defines default value for a Webi property
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class WebiProperty {
  /**
   * Property name.
   */
	private String _name = null;
  /**
   * Property string value.
   */
	private String _value = null;

  /**
   * WebiProperty constructor.
   *
   * @param name the name of the property.
   * @param value the property value.
   */
public WebiProperty(String name, String value) {
    // Stored as given; no setters, so the pair stays fixed after construction.
    _name = name;
    _value = value;
  }

  /**
   * Get parameter name.
   *
   * @return the name of the property.
   */
public String getName() {
    return _name;
  }

  /**
   * Get parameter value.
   *
   * @return the default value of the property.
   */
public String getValue() {
    return _value;
  }
}
