package com.torvevia.corba.generic.container.proxy.internal;

/**
 * IDs for property fields of serialized proxies
 */
public class ProxySerializationConstants {

   // Serialized data must start with a specific version string. There will be one Id per supported version of the API
   public static final String AURORA_SERIALIZATION_VERSION = "1.0";
   
   // the current serialization version. Update this value as soon as the method serializeSessionProxy is updated
   public static final String CURRENT_SERIALIZATION_VERSION = "1.0";
   
   // The key used for the version property
   public static final String ID_SERIALIZATION_VERSION = "1";

   /**
    * ID for ENTITY_TYPE property
    */
   public static final String ID_ENTITY_TYPE = "2";
   /**
    * ID for PLUGIN_TYPE property
    */
   public static final String ID_PLUGIN_TYPE = "3";
   /**
    * ID for ENTITY_ID property
    */
   public static final String ID_ENTITY_ID = "4";
   /**
    * ID for SERVER_GROUP property
    */
   public static final String ID_SERVER_GROUP = "5";
   /**
    * ID for SERVER_MODE property
    */
   public static final String ID_SERVER_MODE = "6";
   /**
    * ID for NARROWER_CLASS property
    */
   public static final String ID_NARROWER_CLASS = "8";
   /**
    * ID for PROXY_CLASS property
    */
   public static final String ID_PROXY_CLASS = "9";
   /**
    * ID for SERVER_NAME property
    */
   public static final String ID_SERVER_NAME = "7";
   /**
    * ID for INVOCATION_RETRY_COUNT property
    */
   public static final String ID_INVOCATION_RETRY_COUNT = "10";
   /**
    * ID for INVOCATION_RETRY_DELAY property
    */
   public static final String ID_INVOCATION_RETRY_DELAY = "11";
   /**
    * ID for FAILOVER_ENABLED property
    */
   public static final String ID_FAILOVER_ENABLED = "12";
   /**
    * ID for RECOVERY_ENABLED property
    */
   public static final String ID_RECOVERY_ENABLED = "13";
   /**
    * ID for INVOCATION_RETRY_ENABLED property
    */
   public static final String ID_INVOCATION_RETRY_ENABLED = "14";
   /**
    * ID for WORK_PROXY_CLASS property
    */
   public static final String ID_WORK_PROXY_CLASS = "15";
   /**
    * ID for STATE_CONTEXT_CLASS property
    */
   public static final String ID_STATE_CONTEXT_CLASS = "16";
   /**
    * ID for STATE_CONTEXT_PROPERTY_COUNT property
    */
   public static final String ID_STATE_CONTEXT_PROPERTY_COUNT = "17";
   /**
    * ID for STATE_CONTEXT_PROPERTY_NAME property
    */
   public static final String ID_STATE_CONTEXT_PROPERTY_NAME = "18";
   /**
    * ID for STATE_CONTEXT_PROPERTY_VALUE property
    */
   public static final String ID_STATE_CONTEXT_PROPERTY_VALUE = "19";
   /**
    * ID for STATE_CONTEXT_EXCLUDED_METHODS property
    */
   public static final String ID_EXCLUDED_METHODS = "20";
   
   /**
    * This class holds only static keys and is not meant to be instantiated. The key values are
    * written into serialized proxies, so changing an existing one makes previously serialized
    * sessions unreadable. Only the values matter, not the declaration order, which is why "7"
    * follows "9". A new key needs an unused value, because parseLine lets a later duplicate line
    * overwrite an earlier one.
    */
   private ProxySerializationConstants()
   {}
   
}
