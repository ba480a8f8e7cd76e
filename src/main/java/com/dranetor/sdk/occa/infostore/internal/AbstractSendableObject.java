package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IFollowable;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.ISendable;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Collection;
import java.util.Set;

/**
 * Base class for infoobjects that can be scheduled, sent and followed.
 */
public abstract class AbstractSendableObject extends InfoObject
            implements IInfoObject, IPersistInfoObject, ISendableInfoObject, IPersistRights, ISendable, IFollowable
{
    
    /**
     * Set in the constructor and never null afterwards. useAsDelegate may replace it with the
     * delegate's instance, and further schedule edits then go to that object.
     */
    private SchedulingInfo m_schedulingInfo;
    /**
     * Built on the first getFollowers call. The parent given on that first call is kept, and later
     * arguments are ignored.
     */
    private DocFollowers m_followers = null;
    
    // logger
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject");

    /**
     * Construct an empty infoobject. The scheduling info property bag is created here; changes to it
     * mark the schedule information as changed.
     */
    protected AbstractSendableObject()
    {
        super();
        
        // This runs on every change inside the scheduling bag, so the portion flag and the root
        // bag's schedule-info item stay in step with edits made through SchedulingInfo.
        IPropertyChangeListener portionActiveListener = new IPropertyChangeListener()
        {
            public void propertyChange(Property prop) 
            {
                // indicates that at least some portion of the schedule information has changed
                AbstractSendableObject.this.setFlag(524288);
                // forward the change to the schedule info property of the root bag
                AbstractSendableObject.this.getRootBag().getItem(PropertyIDs.SI_SCHEDULEINFO).propertyChange(prop);
            }
        };        
        
        // SchedulingInfo wraps the bag stored under SI_SCHEDULEINFO in the root bag, so its edits
        // land in this object's own properties.
        m_schedulingInfo = new SchedulingInfo((SDKPropertyBag)getRootBag().addPropertyBag(PropertyIDs.SI_SCHEDULEINFO, portionActiveListener).getPropertyBag());
    }
    
    /**
     * {@inheritDoc}
     */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
        throws SDKException
    {
        super.initialize(session, collection, id, type);
    
        // This runs after super.initialize, so the session and root bag are set first.
        // initFromSerialization passes false here instead of true.
        m_schedulingInfo.initialize(this, session, true);
        
        // Pump up the string encryption handler for this Scheduling Info  
        m_schedulingInfo.setStringHandler(s_encryptor);
    }
    
    /**
     * {@inheritDoc}
     */
    public void cleanupChanges()
    {
        super.cleanupChanges();
        // Scheduling info keeps its own change state, so it is cleaned separately from the base
        // object.
        m_schedulingInfo.cleanupChanges();
        // clear the schedule dirty flag so that it does not stay set for later commits
        clearFlag(8388608);
    }

    /**
     * {@inheritDoc}
     */
    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
    {
        super.unpack(session, collection, obj);

        // The unpacker is reused. It is reinitialized with the scheduleInfo part of the wire
        // object before the scheduling info reads it.
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(obj.scheduleInfo);
        m_schedulingInfo.unpack(unpacker, this, session);
        
        // Pump up the string encryption handler for this Scheduling Info  
        m_schedulingInfo.setStringHandler(s_encryptor);
    }

    /**
     * {@inheritDoc}
     */    
    public void useAsDelegate( IInternalInfoObject obj )
    {
        super.useAsDelegate(obj);
        // If the delegate has no scheduling info, this object keeps its own instance.
        ISchedulingInfo schedulingInfo = obj.getSchedulingInfo();
        if (schedulingInfo != null)
        {
            m_schedulingInfo = (SchedulingInfo) schedulingInfo;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void merge(info_wire_ob3 wireObj)
    {
        super.merge(wireObj);

        // This is the same reuse of the unpacker as in unpack, but it merges into the existing
        // scheduling info instead of rebuilding it.
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(wireObj.scheduleInfo);
        m_schedulingInfo.merge(unpacker);
    }
        
    /**
     * {@inheritDoc}
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        return m_schedulingInfo;
    }

    /**
     * {@inheritDoc}
     */
    public String getGUID() throws SDKException
    {
        return super.getGUID();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getCUID() throws SDKException
    {
        return super.getCUID();
    }

    /**
     * {@inheritDoc}
     */
    public String getRUID() throws SDKException
    {
        return super.getRUID();
    }
    
    /**
     *  Called before commit. Marks the schedule as dirty on existing objects whose scheduling info
     *  has changed and lets the scheduling info prepare itself for the commit.
     * @throws SDKException
     */
    private void prepareCommit() throws SDKException
    {
        // New objects never get the schedule dirty flag. Only existing objects with changed
        // scheduling info record it.
        if(!isNew())
        {
            // portion flag set?
            if(m_schedulingInfo.isDirty())
            {
                setFlag(8388608);
            }
        }
        // This runs for new and existing objects alike.
        m_schedulingInfo.prepareCommit();
        LOG.debug("exit: prepareCommit()");
    }

    /**
     *  Called before scheduling. Lets the scheduling info prepare itself for the schedule.
     * @throws SDKException
     */
    private void prepareSchedule() throws SDKException
    {
        m_schedulingInfo.prepareSchedule();
        LOG.debug("exit: prepareSchedule()");
    }

    // Gives the event listener classes access to prepareCommit()
    static void callPrepareCommit(AbstractSendableObject obj) throws SDKException
    {
        obj.prepareCommit();
    }

    // Gives the event listener classes access to prepareSchedule()
    static void callPrepareSchedule(AbstractSendableObject obj) throws SDKException
    {
        obj.prepareSchedule();
    }
   
    /**
    * Prepare for sending.
    * This is invoked by the event listener registered for the send-to event.
    */
    final void prepareSendTo() throws SDKException
    {
        m_schedulingInfo.prepareSendTo();
        
        // The check throws before any property is changed, so a rejected send leaves the prog ID
        // and parent untouched.
        if( !isDestinationSupported(this, getSession()) )
            throw new SDKException.InvalidOperation();
        
        // the object is sent as a destination object
        setProperty(CePropertyID.SI_PROGID_MACHINE, "CrystalEnterprise.Destination");
        
        setParentID(49);
    }

    /**
     * Prepare for delivering to inbox
     */
    final void prepareDeliveryToInbox() throws SDKException
    {
        setParentID(60);
        LOG.debug("exit: prepareDeliveryToInbox()");
    }
    
    final void afterCopy() throws SDKException
    {
        // Remove the follower properties from copied objects
        m_props.removeLocal(PropertyIDs.SI_DOC_FOLLOWERS);
        m_props.removeLocal(PropertyIDs.SI_ADM_ADD_SI_DOC_FOLLOWERS);
        m_props.removeLocal(PropertyIDs.SI_ADM_DEL_SI_DOC_FOLLOWERS);
        LOG.debug("exit: afterCopy()");
    }

    /**
     * Integrity check to see if the InfoObject can be sent to the destination configured in its schedule info.
     * 
     * Types that support unmanaged destinations always pass. For the other types the destination
     * must be a managed destination plugin.
     * 
     * An SMTP destination is treated as a link destination and passes; sending attachments is
     * disabled for it.
     * 
     * @param infoObject the object to send
     * @param session used to look up the destination plugin
     * 
     * @return Whether there is support for sending to the configured destination
     */
    public static boolean isDestinationSupported(IInfoObject infoObject, ISecuritySession session) throws SDKException
    {
        // Every object passed in must implement ISendableInfoObject; any other type fails with
        // ClassCastException.
        ISendableInfoObject persistInfoObject = (ISendableInfoObject) infoObject;

        // When the type accepts unmanaged destinations, no destination is looked up, so true is
        // returned even with none configured.
        if( !persistInfoObject.isUnmanagedDestinationSupported() )
        {
            IDestination dest = null;
            ISchedulingInfo si = infoObject.getSchedulingInfo();
            try
            {
                // try the deprecated API first
                dest = si.getDestination();
            }
            catch (SDKRuntimeException.DeprecatedMethodAccessed e) 
            {
                // Only the first destination is checked. With an empty list the object cannot be
                // sent.
                IDestinations dests = infoObject.getSchedulingInfo().getDestinations();
                int size = dests.size();
                if (size > 0)
                    dest = (IDestination)dests.get(0);
                else
                    return false;
            }
            // An SMTP link destination is accepted; its attachment option gets disabled
            if( !isSMTPLinkDestination(dest) )
            {
                String progID = dest.getName();
                // The destination's name is used as its plugin prog ID.
                IPluginMgr pm = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("", session);
                IPluginInfo info = pm.getPluginInfo(progID);
                if( !info.isManagedDestination() )
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Whether objects of this type accept destinations that are not managed destination plugins.
     * @return false by default
     */
    public boolean isUnmanagedDestinationSupported()
    {
        return false;
    }

    
    /**
     * Check if an IDestination is an SMTP destination. If it is, make sure its schedule options
     * exist and that sending attachments is disabled.
     * 
     * @param dest
     * @return whether the IDestination is an SMTP destination
     */
    private static boolean isSMTPLinkDestination(IDestination dest)
    {
        // The comparison ignores case, so any capitalization of the SMTP prog ID counts.
        String destProgID  = dest.getName();
        if( ("CrystalEnterprise.Smtp").equalsIgnoreCase(destProgID) )
        {
            IProperties props = dest.properties();
            // A destination without properties still counts as SMTP; only the attachment setting
            // is skipped.
            if( null != props )
            {
                IProperty scheduleOptionsProp = props.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
                if( null == scheduleOptionsProp )
                    scheduleOptionsProp = props.add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, Property.CONTAINER);
                IProperties sp = (IProperties)scheduleOptionsProp.getValue();

                IProperty prop = sp.getProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
                // Missing or null becomes FALSE and TRUE is switched to FALSE. Whenever properties
                // exist, attachments end up disabled.
                if( null == prop || null == prop.getValue() )
                {
                    sp.add(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, Boolean.FALSE, 0);
                }
                else
                {
                    Boolean b = (Boolean)prop.getValue();
                    if( b.booleanValue() )
                        prop.setValue(Boolean.FALSE);
                }
            }

            return true;
        }

        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public void copy(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode)
            throws SDKException
    {
        super.copy(session, collection, id, source, mode);
    }

    /**
     * {@inheritDoc}
     */
    public void delete()
    {
        super.delete();
    }


    /**
     * {@inheritDoc}
     */
    public void setInstanceOperationFlag()
    {
        super.setInstanceOperationFlag();
    }


    /**
     * {@inheritDoc}
     */
    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        super.saveRights(rightsAdmin);
    }

    /**
     * {@inheritDoc}
     */
    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException
    {
        super.saveRights2(rightsAdmin);
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return super.getDescription();
    }

    /**
     * {@inheritDoc}
     */
    public void setDescription(String desc)
    {
        super.setDescription(desc);
    }

    /**
     * {@inheritDoc}
     */
    public int getID()
    {
        return super.getID();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInstance()
    {
        return super.isInstance();
    }

    /**
     * {@inheritDoc}
     */
    public int getParentID()
    {
        return super.getParentID();
    }

    /**
     * {@inheritDoc}
     */
    public Integer[] propertyIDs()
    {
        return super.propertyIDs();
    }

    /**
     * {@inheritDoc}
     */
    public IProperties properties()
    {
        return super.properties();
    }

    /**
     * {@inheritDoc}
     */
    public ISecurityInfo getSecurityInfo()
    {
        return super.getSecurityInfo();
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle()
    {
        return super.getTitle();
    }

    /**
     * {@inheritDoc}
     */
    public void setTitle(String title)
    {
        super.setTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    public IFiles getFiles() throws SDKException
    {
        return super.getFiles();
    }

    /**
     * {@inheritDoc}
     */
    public String getProgID() throws SDKException
    {
        return super.getProgID();
    }

    /**
     * {@inheritDoc}
     */
    public String getParentCUID() throws SDKException
    {
        return super.getParentCUID();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDeepCopySupported()
    {
        return super.isDeepCopySupported();
    }

    /**
     * {@inheritDoc}
     */
    public void setParentID(int parentId)
    {
        super.setParentID(parentId);
    }

    /**
     * {@inheritDoc}
     */
    public void update(ISecuritySession session, IInfoObject source) throws SDKException
    {
        super.update(session, source);
    }
    
    /**
     * {@inheritDoc}
     */
    protected Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#getPersonalCategories()
     */
    protected Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }
    

    /**
     * {@inheritDoc}
     */
    public IInfoObjectEventListener getInfoObjectEventListener( int type )
    {
        // Each wrapper receives the superclass listener. Event types without a case here get that
        // listener unchanged.
        IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);

        IInfoObjectEventListener result = null;
        switch (type)
        {
            case 2:
                // prepare the scheduling info before commit
                result = new PrepareCommitListener(this, superListener);
                break;
            case 3:
                // prepare the scheduling info before scheduling
                result = new PrepareScheduleListener(this, superListener);
                break;
            // The listener for this type runs prepareSendTo.
            case 7:
                result = new PrepareSendToListener(this, superListener);
                break;
            // The listener for this type runs prepareDeliveryToInbox.
            case 10:
                result = new PrepareDeliveryToInboxListener(this, superListener);
                break;
            // The listener for this type runs afterCopy, which removes follower properties.
            case 12:
                result = new AfterCopyListener(this, superListener);
                break;
            default:
                result = superListener;
                break;
        }
        return result;
    }

    public IDestination getSendToDestination() throws SDKException 
    {
        checkSendable(this, null);
        
        ISchedulingInfo si = getSchedulingInfo();
        IDestination dest = null;
        try
        {
            // try the deprecated API first
            dest = si.getDestination();
        }
        catch (SDKRuntimeException.DeprecatedMethodAccessed e) 
        {
            // use the first destination, adding an empty one if there is none
            IDestinations dests = si.getDestinations();
            int size = dests.size();
            // Unlike isDestinationSupported, an empty list is not rejected here. A destination
            // with an empty name is added, so this getter can change the schedule.
            if (size > 0)
                dest = (IDestination)dests.get(0);
            else
                dest = dests.add("");
        }
        return dest;
    }
    
    /*
     * Initialize a sendable infoobject instance from the given serialized information.
     */
    public void initFromSerialization(ISecuritySession session, String packedRootProps, String packedSerProps, IFiles files, 
                                      ISecurityInfo securityInfo, ISecurityInfo2 securityInfo2)
         throws SDKException
    {
        super.initFromSerialization(session, packedRootProps, packedSerProps, files, securityInfo, securityInfo2);

        // false here, whereas initialize passes true. The string handler is set after both paths.
        m_schedulingInfo.initialize(this, session, false);
        
        // Pump up the string encryption handler for this Scheduling Info  
        m_schedulingInfo.setStringHandler(s_encryptor);
    }  
    
    public IDeliverToInboxPrincipals getDeliverToInboxPrincipals() throws SDKException
    {
        PropertyBag pb = ((PropertyBag)properties().getProperties(PropertyIDs.SI_DELIVER_TO_PRINCIPALS, true));
        // The bag is created on first access, so this getter can add a property to the object.
        if (pb == null)
            pb = ((PropertyBag)properties().add(PropertyIDs.SI_DELIVER_TO_PRINCIPALS, null, Property.CONTAINER).getValue());
        return new DeliverToInboxPrincipals(pb);
    }

    public Collection<Integer> getFollowers() throws SDKException
    {
        // no followed object is passed here
        return getFollowers(null);
    }

    public Collection<Integer> getFollowers(IInfoObject parent) throws SDKException
    {
        // The first call fixes the parent. Later calls return the cached collection whatever their
        // argument.
        if (m_followers == null)
        {
            m_followers = new DocFollowers(this, parent);
        }

        return m_followers;
    }

    public boolean follow(int userID) throws SDKException
    {
        // Instances are rejected before the followers collection is built, so only non-instance
        // objects can gain followers.
        if (isInstance())
        {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
        }

        // The returned value is the collection's add result, which reports whether the followers
        // changed.
        return getFollowers().add(userID);
    }

    public boolean unfollow(int userID) throws SDKException
    {
        if (isInstance())
        {
            LOG.assertTrue(false, "This version does not support explicitly unfollowing an instance");
            throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
        }

        // userID is boxed to Integer, so Collection.remove(Object) removes by value, not by index.
        return getFollowers().remove(userID);
    }
}
