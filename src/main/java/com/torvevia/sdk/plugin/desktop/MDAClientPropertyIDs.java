package com.torvevia.sdk.plugin.desktop;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <p>This class is a helper that defines the IDs of the properties
 * in an InfoObject used for accessing the Multi-Dimensional Analysis Common server methods.
 * This class extends {@link IDHelper}; some of its IDs are taken over from {@link PropertyIDs}.</p>
 *
 * <p>These properties are located in the properties of
 * the InfoObject, like others InfoObject's
 * properties are. To get a specific property ID, use:</p>
 *
 * <pre>
 *   info.properties().getProperty(MDAClientPropertyIDs.SI_X).getValue()
 * </pre>
 */
public class MDAClientPropertyIDs extends IDHelper
{

  /**
   * The root id
   */
  public static final Integer SI_COMMON = define("SI_COMMON");

  /**
   * The si metadata id
   */
  public static final Integer SI_METADATA = define("SI_METADATA");

  /**
   * The si creator.
   */
  public static final Integer SI_CREATOR = define("SI_CREATOR");

  /**
   * The si connection.
   */
  public static final Integer SI_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONNECTION;

  /**
   * The si share settings.
   */
  public static final Integer SI_SHARE_SETTINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHARE_SETTINGS;

  /**
   * The si type.
   */
  public static final Integer SI_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_TYPE;

  /**
   * The si transitional id.
   */
  public static final Integer SI_TRANSITIONAL = define("SI_TRANSITIONAL");

  /**
   * The si queries id
   */
  public static final Integer SI_QUERIES = define("SI_QUERIES");

  /**
   * The si serialization id
   */
  public static final Integer SI_SERIALIZATION = define("SI_SERIALIZATION");

  /**
   * The si version
   */
  public static final Integer SI_VERSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_VERSION;

  /**
   * The si timestamp
   */
  public static final Integer SI_TIMESTAMP =com.dranetor.sdk.properties.internal.PropertyIDs.SI_TIMESTAMP;

  /**
   * The si addition state
   */
  public static final Integer SI_ADDITIONAL_STATE = define("SI_ADDITIONAL_STATE");

  /**
   * The si is reference
   */
  public static final Integer SI_IS_REFERENCE = define("SI_IS_REFERENCE");

  /**
   * The si value
   */
  public static final Integer SI_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_VALUE;

  /**
   * The si server
   */
  public static final Integer SI_SERVER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SERVER;

  /**
   * The si creation_time
   */
  public static final Integer SI_CREATION_TIME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CREATION_TIME;

  /**
   * The si update_ts
   */
  public static final Integer SI_UPDATE_TS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_UPDATE_TS;

  /**
   * The infostore common connection.
   */
  public static final Integer SI_COMMON_CONNECTION = define("SI_COMMON_CONNECTION");
  public static final Integer SI_DIMENSION = define("SI_DIMENSION");
  public static final Integer SI_SHARED = define("SI_SHARED");
  
/** First ID used to enable property at common level.
      To be used in SI_ENABLED_ADMIN_PROPERTIES. */
  public static final Integer SI_ADM_ADD_SI_COMMON_CONNECTION = define("SI_ADM_ADD_SI_COMMON_CONNECTION");
  /** Second ID used to enable property at common level.
      To be used in SI_ENABLED_ADMIN_PROPERTIES. */
  public static final Integer SI_ADM_DEL_SI_COMMON_CONNECTION = define("SI_ADM_DEL_SI_COMMON_CONNECTION");
  
  /**
   * Only an add ID is defined for this property; no matching delete or set ID is declared in this
   * class. Like the other define(...) IDs, the constant is fixed when the class is loaded. The IDs
   * copied from PropertyIDs are the same Integer objects as the platform's own constants, so those
   * compare equal with either == or equals.
   */
  public static final Integer SI_ADM_ADD_SI_WS_PQUERY = define("SI_ADM_ADD_SI_WS_PQUERY");
  
  /**
   * The infostore common connection.
   */
  public static final Integer SI_COM_CONNECTION = define("SI_COM_CONNECTION");

    /** First ID used to enable property at common level.
      To be used in SI_ENABLED_ADMIN_PROPERTIES. */
  public static final Integer SI_ADM_ADD_SI_COM_CONNECTION = define("SI_ADM_ADD_SI_COM_CONNECTION");
  /** Second ID used to enable property at common level.
      To be used in SI_ENABLED_ADMIN_PROPERTIES. */
  public static final Integer SI_ADM_DEL_SI_COM_CONNECTION = define("SI_ADM_DEL_SI_COM_CONNECTION");
  /** Third ID used to enable property at common level.
      To be used in SI_ENABLED_ADMIN_PROPERTIES. */
  public static final Integer SI_ADM_SET_SI_COM_CONNECTION = define("SI_ADM_SET_SI_COM_CONNECTION");
}
