package com.torvevia.corba.generic.container.proxy;

import java.util.HashMap;

/**
  * Interface that must be implemented by each service that wants to support work
  * session recovery.<br/>
  * The basic idea is to store any kind of information here that is already given
  * to the client during work session creation. It may make use of the inner
  * property map to maintain additional arguments (for example, using 'setProperty')
  * 
  */
public interface IStateContext {

    // ====================================================================================
    // STATIC PROPERTY MAP KEYS

    /** Key in property map defining the input data used during init instance  */
    public static final String INIT_INSTANCE_INPUT_DATA = "INIT_INSTANCE_INPUT_DATA";

    /** This property is reserved to store the stateToken internally. DO NOT MODIFY ! */
    public static final String CURRENT_STATE_TOKEN = "CURRENT_STATE_TOKEN";

    /** This property is reserved to exclude a list of Corba methods
     *  from the failover mechanism for a specific instance.
     *  The content of this property is a list of {@link MethodDescriptor} descriptors.
     */
    public static final String EXCLUDED_METHODS_FOR_FAILOVER = "EXCLUDED_METHODS_FOR_FAILOVER";
    // ====================================================================================

    /**
     * Set the value of a property.
     * 
     * @param aName[IN] property name
     * @param someData[IN] value to set
     */
    public void setProperty(String aName, Object someData);

    /**
     * Get the value of a property.
     * 
     * @param aName[IN] property name
     * @return value for the property
     */
    public Object getProperty(String aName);

    /**
     * Get the map of all properties.
     * 
     * @return map of all properties.
     */
    public HashMap getPropertyMap();
    
    /**
     * Recover the stored state on the given opaque object.
     * This method is called prior to any other locally executed service method.
     * 
     * @param aTargetService
     * @throws Exception
     */
    public void recoverState(Object aTargetService) throws Exception;
   
    /**
     * Called whenever a modification has been made to this bean.
     * The nature of the change can be known using the event details. 
     * @param anEvent details about the change.
     */
    public void onStateContextChanged(final StateContextEvent anEvent);
}
