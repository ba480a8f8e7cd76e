package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

import java.io.Serializable;

/**
 * A constant wrapping a configuration key.
 * <p>
 * Example:<br/>
 * <code>CoreConstant MY_CONFIG_KEY = new CoreConstant("foo"); MY_CONFIG_KEY.getValue(); // returns "foo"</code>
 */
public final class CoreConstant implements Serializable, QualifiedInstanciable
{
  /**
   * Only the key string is serialized; it is the sole field.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The config key provided to the constant.
   */
  private final String value;

  /**
   * @param constantValue
   *          The config key provided to the constant.
   */
  public CoreConstant(String constantValue)
  {
    // Stored as given, null included, and never changed afterwards.
    this.value = constantValue;
  }

  /**
   * Retrieves the key constant configuration value.
   * 
   * @return The key constant configuration.
   */
  public String getValue()
  {
    return value;
  }
}
