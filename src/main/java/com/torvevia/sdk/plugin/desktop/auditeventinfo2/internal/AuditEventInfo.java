package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditCategories;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditConnectionInfo;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetails;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditLevels;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Audit configuration info object. Each collection view is built from its property bag on first
 * request and then cached in a field, so null in those fields means "not built yet".
 */
public class AuditEventInfo extends AbstractInfoObject implements IAuditEventInfo
{
	/**
	 * join point of getInfoObjectEventListener, used by the tracing advice
	 */
    private static final JoinPoint.StaticPart GET_LISTENER_JOIN_POINT = makeJoinPoint();

    @Override
    public IInfoObjectEventListener getInfoObjectEventListener( int type )
    {
        // The body raises ajc$cflowCounter$0 for as long as it runs. A call made while one is
        // already in progress goes straight to the body, and only the outermost call goes through
        // the advice that opens a trace scope.
        return LoggingContextAspect.ajc$cflowCounter$0.isValid() ? getInfoObjectEventListenerBody( type ) : (IInfoObjectEventListener) getInfoObjectEventListenerAdvice( this, type, LoggingContextAspect.aspectOf(), null, GET_LISTENER_JOIN_POINT );
    }
    
	/**
	 * The fields below are filled lazily by the getters and reused afterwards. The commit listener
	 * reads them directly and treats null as "never touched".
	 */
	private AuditEvents m_auditEvents = null; // IAuditEvent collection

	AuditDetails m_auditDetails = null; // IAuditDetail collection

	private AuditConnectionInfo m_connectionInfo = null; // db connection info

	AuditEventIntegerProps m_enabledEvents = null; // set of enabled audit event type IDs

	IntegerProps m_disabledDetails = null; // set of disabled audit detail type IDs

	private AuditCategories m_auditCategories = null; // audit category collection

	private AuditLevels m_auditLevels = null; // audit level collection

	AuditDetailIntegerProps m_enabledDetails = null; // set of enabled audit detail type IDs

	// flag indicating if the enabled audit event set has been updated.
	boolean m_enabledEventsUpdated = false;

	// flag indicating an attempt was made to update an unsettable audit detail
	boolean m_enableDisableUnsettableAuditDetails = false;

	/** list of previous enabled custom audit events */
	private PropertyArrayHelper m_previousEnabledAuditEvents = null;

	/**
	 * get object containing audit db connection information
	 * 
	 * @return audit db connection info
	 */
	public IAuditConnectionInfo getAuditConnectionInfo()
	{
		// Built once. Later calls return the same wrapper even if the underlying property is
		// replaced.
		if (m_connectionInfo == null)
		{
			// get connection info from properties
			PropertyBag connectionInfo;
			{
				connectionInfo = properties().getProperties(PropertyIDs.SI_AUDIT_DB_CONNECTION);

				// add the connection info property if it is missing
				if (connectionInfo == null)
				{
					// If the property is missing it is created, and the value of the created
					// property is used as the bag. This way later calls find it instead of
					// creating another.
					connectionInfo = (PropertyBag) properties().add(PropertyIDs.SI_AUDIT_DB_CONNECTION, new Integer(0),
							Property.CONTAINER).getValue();
				}
			}
			m_connectionInfo = new AuditConnectionInfo(connectionInfo);
		}

		return m_connectionInfo;
	}

	/**
	 * helper for getting enabled event list
	 *  
	 */
	private void getEnabledEvents()
	{
		//if enabled events not set yet
		if (m_enabledEvents == null)
		{
			//get enabled events from properties
			PropertyBag bag;
			{
				// can be null if never set
				bag = properties().getProperties(PropertyIDs.SI_ENABLED_AUDIT_EVENTS);

				//if null then add enabled events property
				if (bag == null)
				{
					// The enabled-events property is created on demand rather than treated as an
					// error, unlike SI_AUDIT_EVENTS.
					bag = (PropertyBag) properties().add(PropertyIDs.SI_ENABLED_AUDIT_EVENTS, null, Property.CONTAINER)
							.getValue();
				}
			}

			m_enabledEvents = new AuditEventIntegerProps(bag, this);
		}
	}

	/**
	 * helper for getting disabled audit detail list
	 *  
	 */
	private void getDisabledDetails() throws SDKException
	{
		//if disabled details not set yet
		if (m_disabledDetails == null)
		{
			//get disabled details from properties
			PropertyBag bag;
			{
				// can be null if never set
				bag = properties().getProperties(PropertyIDs.SI_DISABLED_AUDIT_EVENT_DETAILS);

				//if null then add disabled details property
				if (bag == null)
				{
					bag = (PropertyBag) properties().add(PropertyIDs.SI_DISABLED_AUDIT_EVENT_DETAILS, null,
							Property.CONTAINER).getValue();
				}
			}

			// Shared by getAuditEvents, getAuditDetails and getEnabledDetailTypeIDs, so all of
			// them see the same disabled-details set.
			m_disabledDetails = new IntegerProps(bag);
		}
	}

	/**
	 * get state of audit events
	 * 
	 * @return audit event collection
	 */
	public IAuditEvents getAuditEvents() throws SDKException
	{

		// A missing SI_AUDIT_EVENTS throws PropertyNotFound, and nothing is cached, so the next
		// call tries again.
		if (m_auditEvents == null)
		{
			PropertyBag bag = properties().getProperties(PropertyIDs.SI_AUDIT_EVENTS);
			if (null == bag)
			{
				throw new SDKException.PropertyNotFound("SI_AUDIT_EVENTS");
			}

			// get set of enabled events
			getEnabledEvents();
			
			// get set of disabled details
			getDisabledDetails();

			// Both helpers above must have run first, otherwise null sets would be handed to every
			// AuditEvent.
			m_auditEvents = new AuditEvents(bag, m_enabledEvents, m_disabledDetails);
		}
		return m_auditEvents;
	}

	/**
	 * get information about audit details
	 * 
	 * @return audit event details collection
	 */
	public IAuditDetails getAuditDetails() throws SDKException
	{
		if (m_auditDetails == null)
		{
			PropertyBag bag = properties().getProperties(PropertyIDs.SI_AUDIT_EVENT_DETAILS);
			if (null == bag)
			{
				throw new SDKException.PropertyNotFound("SI_AUDIT_EVENT_DETAILS");
			}

			// get set of disabled details
			getDisabledDetails();

			// getDisabledDetails must run first so the details see the same set the commit
			// listener later rebuilds.
			m_auditDetails = new AuditDetails(bag, m_disabledDetails);
		}
		return m_auditDetails;
	}

	/**
	 * get set of enabled audit event type ids
	 * 
	 * @return enabled audit event ids
	 */
	public java.util.Set<Integer> getEnabledEventTypeIDs()
	{
		// get set of enabled events
		getEnabledEvents();

		// Returns the cached set itself, so caller changes affect the object the commit listener
		// validates.
		return m_enabledEvents;
	}

	/**
	 * get set of enabled audit detail type IDs.
	 * 
	 * @return writable set of enabled audit detail type ids
	 */
	public java.util.Set<Integer> getEnabledDetailTypeIDs() throws SDKException
	{
		//if enabled details not set yet
		if (m_enabledDetails == null)
		{
			//get enabled details from properties
			PropertyBag bag;
			{
				// can be null if never set
				bag = properties().getProperties(PropertyIDs.SI_ENABLED_DETAILS);

				//if null then add enabled details property
				if (bag == null)
				{
					bag = (PropertyBag) properties().add(PropertyIDs.SI_ENABLED_DETAILS, null, Property.CONTAINER)
							.getValue();
				}
			}

			// getAuditDetails may throw PropertyNotFound. It also guarantees m_auditDetails is
			// non-null for the loop below.
			m_enabledDetails = new AuditDetailIntegerProps(bag, this, getAuditDetails());

			// get disabled details
			getDisabledDetails();

			//set all the details not disabled in this infoobject
			//must iterate over the auditdetails
			for (Iterator iter = m_auditDetails.getIDs().iterator(); iter.hasNext();)
			{
				//get ID of audit detail
				Integer detailID = (Integer) iter.next();

				//if not disabled then set this detail id in the property
				if (!m_disabledDetails.contains(detailID))
				{
					// Enabled details are seeded as all known details minus the disabled ones. For
					// example, details {1,2,3} with {2} disabled gives {1,3}.
					m_enabledDetails.add(detailID);
				}
			}
			// The unsettable check is switched on only after seeding, so the initial fill is never
			// rejected by it.
			m_enabledDetails.setCheckUnsettable(true);
		}
		return m_enabledDetails;
	}

	/**
	 * get theinformation about audit levels
	 * 
	 * @return get the audit level list
	 */
	public IAuditLevels getAuditLevels() throws SDKException
	{
		if (m_auditLevels == null)
		{
			PropertyBag bag = properties().getProperties(PropertyIDs.SI_AUDIT_LEVELS);
			if (null == bag)
			{
				throw new SDKException.PropertyNotFound("SI_AUDIT_LEVELS");
			}

			// Ensures m_auditEvents is non-null. It throws if SI_AUDIT_EVENTS is missing, even
			// when the levels themselves exist.
			getAuditEvents();

			m_auditLevels = new AuditLevels(bag, m_auditEvents);
		}
		return m_auditLevels;
	}

	/**
	 * get information about audit categories
	 * 
	 * @return get the audit category list
	 */
	public IAuditCategories getAuditCategories() throws SDKException
	{
		if (m_auditCategories == null)
		{
			PropertyBag bag = properties().getProperties(PropertyIDs.SI_AUDIT_CATEGORIES);
			if (null == bag)
			{
				throw new SDKException.PropertyNotFound("SI_AUDIT_CATEGORIES");
			}

			// Same requirement as in getAuditLevels: the categories are built over m_auditEvents.
			getAuditEvents();

			m_auditCategories = new AuditCategories(bag, m_auditEvents);
		}
		return m_auditCategories;
	}

	/**
	 * set the current audit level (0 to 4)
	 */
	public void setCurrentAuditLevel(int auditLevel) throws SDKException
	{
		// The accepted range is 0 to 4 inclusive. Out-of-range values throw and leave the property
		// unchanged.
		if (auditLevel < 0 || auditLevel > 4)
		{
			throw new SDKException.InvalidArg("auditLevel");
		}
		else
		{
			properties().setProperty(PropertyIDs.SI_AUDIT_LEVEL, auditLevel);
		}
	}

	/**
	 * get the current audit level
	 * 
	 * @return gets the audit level
	 */
	public int getCurrentAuditLevel()
	{
		// No range check on read; the stored value is returned as is.
		return (properties().getInt(PropertyIDs.SI_AUDIT_LEVEL));
	}

	/**
	 * set the number of days to keep audit entries
	 * 
	 * @param deleteAfterNDays how old the audit entries can be before they are escheated
	 */
	public void setDeleteAfterNDays(int deleteAfterNDays) throws SDKException
	{
		// The accepted range is 1 to 109200 inclusive. Zero is never stored by this setter.
		if (deleteAfterNDays < 1 || deleteAfterNDays > 109200)
		{
			throw new SDKException.InvalidArg("deleteAfterNDays");
		}
		else
		{
			properties().setProperty(PropertyIDs.SI_AUDIT_DELETE_AFTER_N_DAYS, deleteAfterNDays);
		}
	}

	/**
	 * get the number of days to keep audit entries
	 * 
	 * @return returns the number of days old the audit entries can be before they are
	 *         escheated
	 */
	public int getDeleteAfterNDays()
	{
		// the default value is 100 years
		int ndays = (properties().getInt(PropertyIDs.SI_AUDIT_DELETE_AFTER_N_DAYS));
		// Zero means unset. The default is 365 * 100 = 36500 days (leap days ignored), which lies
		// inside the setter's range.
		if (ndays == 0)
		{
			ndays = 365 * 100;
		}

		return ndays;
	}
	
	/**
	 * get the list containing all the previous enabled audit events
	 * 
	 * @return list enablead audit events
	 */
	public java.util.List getPreviousEnabledCustomAuditEvents() throws SDKException
	{

		// Unlike the enabled/disabled sets, a missing property here throws instead of being
		// created.
		if (m_previousEnabledAuditEvents == null)
		{
			IProperty enabledProp = properties().getProperty(PropertyIDs.SI_PREVIOUS_ENABLED_AUDIT_EVENTS);

			if (enabledProp == null)
			{
				throw new SDKException.PropertyNotFound("SI_PREVIOUS_ENABLED_AUDIT_EVENTS");
			}

			PropertyBag propBag = (PropertyBag) enabledProp.getValue();
			// SI_TOTAL is the key holding the element count of the bag.
			m_previousEnabledAuditEvents = new PropertyArrayHelper(propBag, PropertyIDs.SI_TOTAL);
		}

		return this.m_previousEnabledAuditEvents;
	}
	
	/**
	 * Read by the commit listener: while true, saving at any audit level other than 0 fails with
	 * AuditLevelError.
	 */
	public void setEnabledEventsUpdated(boolean updated)
	{
	    this.m_enabledEventsUpdated = updated;
	}
	
	/**
	 * Read by the commit listener: while true, saving fails with AuditDetailUnsettableError.
	 */
	public void setEnableDisableUnsettableAuditDetails(boolean unsettable)
	{
	    this.m_enableDisableUnsettableAuditDetails = unsettable;
	}

	/**
     * get the event listener for this info object; for type 2 a listener
     * is added that validates and adjusts the audit properties.
     * @param type
     * @return InfoObjectEventListener
     */
    private IInfoObjectEventListener getInfoObjectEventListenerBody(final int type)
    {
        // Incremented before the try and decremented in finally, so the counter stays balanced
        // even if the superclass call throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            final IInfoObjectEventListener superListener = super.getInfoObjectEventListener( type );
            IInfoObjectEventListener thisListener = superListener; // get superclass
                                                                      // listener

            if (type == 2)
            {
                final AuditEventInfo info = this;

                // add listener to process validation and adjust the property
                // tree
                thisListener = new AbstractInfoObjectEventListener()
                {
                    // The checks run in order and the first failure throws. The rebuild of
                    // disabled details runs only after every check passes, so a rejected save
                    // leaves them untouched.
                    protected void processEvent(IInfoObjectEvent event) throws SDKException
                    {
                        // case 1-the object must already exist on the server.
                        if (info.isNew())
                        {
                            // Only objects already on the server can be saved through this
                            // listener.
                            throw new SDKException.PluginInitialization("CrystalEnterprise.AuditEventInfo2");
                        }

                        // the enabled audit event set may only change at audit level 0
                        if (info.m_enabledEventsUpdated && info.getCurrentAuditLevel() != 0)
                        {
                            throw new SDKException.AuditLevelError();
                        }
                        
                        if(info.m_enableDisableUnsettableAuditDetails)
                        {
                            throw new SDKException.AuditDetailUnsettableError();
                        }

                        // check that the enabled events are really known events
                        if (info.m_enabledEvents != null && info.m_enabledEvents.size() > 0)
                        {
                            java.util.Iterator eventIter = info.m_enabledEvents.iterator();

                            while (eventIter.hasNext())
                            {
                                Integer id = (Integer) eventIter.next();
                                // Checks only sets that were loaded. A null m_enabledEvents skips
                                // validation. getAuditEvents may throw PropertyNotFound here.
                                if (!info.getAuditEvents().getIDs().contains(id))
                                {
                                    throw new SDKException.InvalidEventType(id);
                                }
                            }
                        }
                        // check that the enabled details are really known details
						if (info.m_enabledDetails != null && info.m_enabledDetails.size() > 0)
						{
							Iterator detailIter = info.m_enabledDetails.iterator();
							while (detailIter.hasNext())
							{
								Integer id = (Integer) detailIter.next();
								// getAuditDetails may throw PropertyNotFound here.
								if (!info.getAuditDetails().getIDs().contains(id))
								{
									throw new SDKException.InvalidEventDetail(id);
								}
							}
						}
                    
                        
                        // case 2-rebuild the disabled details from the enabled details
                        if (info.m_disabledDetails != null &&
                        	info.m_auditDetails != null &&
                            info.m_enabledDetails != null)
                        {
                            //we're going to set the disabled details property
                            //from all details that are not enabled
                            
                            //clear out all details from the list
                            info.m_disabledDetails.clear();
                            
                            //get set of ids (all details that exist)
                            java.util.Set<Integer> auditDetails = info.m_auditDetails.getIDs();
                            
                            //iterate over all set and pickout those not enabled
                            
                            for (Iterator iter = auditDetails.iterator(); iter.hasNext();)
                            {
                                Integer detailID = (Integer)iter.next();
                                
                                //select those not enabled and add them to disabled
                                if (!info.m_enabledDetails.contains(detailID))
                                {
                                    // Disabled details are all known details minus the enabled
                                    // ones. For example, details {1,2,3} with {1} enabled gives
                                    // {2,3}.
                                    info.m_disabledDetails.add(detailID);                                    
                                }
                            }
                            
                            //remove the enabled details
                            info.properties().removeLocal(PropertyIDs.SI_ENABLED_DETAILS);
                            // Clearing the cache makes the next getEnabledDetailTypeIDs reseed the
                            // enabled details from the rebuilt disabled list.
                            info.m_enabledDetails = null;
                        }                                                

                    } 

                    // Chains to the superclass listener for this type.
                    protected IInfoObjectEventListener getSuperEventListener()
                    {
                        return superListener;
                    } 
                }; // end of anonymous class
            } // end of if block
            
            // For every type other than 2 the superclass listener is returned unchanged.
            return thisListener;
                        
        } // end try block
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
	
   /**
    * Advice for tracing AuditEventInfo.  
    *  
    * @param auditEventInfo
    * @param type
    * @param aspect
    * @param closure
    * @param thisJoinPointStaticPart
    * @return Object
    */
    private static final Object getInfoObjectEventListenerAdvice(AuditEventInfo auditEventInfo,
            int type,
            LoggingContextAspect aspect,
            AroundClosure closure,
            JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        // get the signature of the method and setup the scoper
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();

        // strip off the package and set the class name to the raw classname
        int indexOfLastDot = className.lastIndexOf('.');
        // A name without a dot is used whole. For example, "a.b.AuditEventInfo" becomes
        // "AuditEventInfo".
        if (indexOfLastDot != -1)
        {
            className = className.substring(indexOfLastDot + 1);
        }

        // get the method name
        String methodName = thisJoinPointStaticPart.getSignature().getName();

        // Filled by push and handed back to pop, so pop can match what push did.
        BooleanHolder setBySDK = new BooleanHolder();
        
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);       
        try
        {
            // Calls the body directly rather than the public method, so the advice is not entered
            // again.
            return auditEventInfo.getInfoObjectEventListenerBody(type);
        }
        finally
        {
            // In finally, so the trace scope is closed even when the body throws.
            TraceHelper.pop(scoper, setBySDK);            
        }                
        
    }

	/**
	 * Makes StaticPart instance which is a data structure used to identify the
	 * joinpoint. Used in a pointcut.
	 */    
    private static JoinPoint.StaticPart makeJoinPoint()
    {
        Factory factory = new Factory( "AuditEventInfo.java", AuditEventInfo.class );
        // The signature string names getInfoObjectEventListener(int) returning
        // IInfoObjectEventListener. It must be kept in step if that method's name or signature
        // changes.
        return factory.makeSJP( "method-execution", factory.makeMethodSig( "1-getInfoObjectEventListener-com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal.AuditEventInfo-int:-type:--com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener-" ), 44 );
    }
}
