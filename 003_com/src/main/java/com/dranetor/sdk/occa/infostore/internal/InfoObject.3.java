package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * Holds one info object's properties in a main bag nested under a root bag, plus option bits:
 * 0x780000 marks dirty, 0x200 read-only, and 0x08000000 a parent given by CUID rather than by ID.
 */
public class InfoObject implements Serializable, IInternalInfoObject
{
    private static final ILogger LOG;

    protected static final StringHandler s_encryptor;

    protected SDKPropertyBag m_props;
    protected SDKPropertyBag m_rootBag;
    protected PropertyBag m_serBag;
    private int m_options;
    private int m_uid;
    private int m_parentId;
    private boolean m_isNew;
    private boolean m_isUpdate;
    private String m_name;
    private short m_objType;
    protected ISecuritySession m_session;
    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;

    // join point descriptors passed to the logging aspect advice
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_2;
    private static final JoinPoint.StaticPart ajc$tjp_3;
    private static final JoinPoint.StaticPart ajc$tjp_4;
    private static final JoinPoint.StaticPart ajc$tjp_5;
    private static final JoinPoint.StaticPart ajc$tjp_6;
    private static final JoinPoint.StaticPart ajc$tjp_7;
    private static final JoinPoint.StaticPart ajc$tjp_8;
    private static final JoinPoint.StaticPart ajc$tjp_9;
    private static final JoinPoint.StaticPart ajc$tjp_10;
    private static final JoinPoint.StaticPart ajc$tjp_11;
    private static final JoinPoint.StaticPart ajc$tjp_12;
    private static final JoinPoint.StaticPart ajc$tjp_13;
    private static final JoinPoint.StaticPart ajc$tjp_14;
    private static final JoinPoint.StaticPart ajc$tjp_15;
    private static final JoinPoint.StaticPart ajc$tjp_16;
    private static final JoinPoint.StaticPart ajc$tjp_17;

    /**
     * Throws InvalidOperation unless the object may be sent. An explicit SI_SENDABLE property
     * takes precedence. Only when it is absent is the plugin for the object's ProgID consulted,
     * and a missing plugin counts as not sendable.
     */
    protected static void checkSendable(IInternalInfoObject obj, IInternalInfoStore infostore)
            throws SDKException
    {
        IProperty prop = obj.properties().getProperty(PropertyIDs.SI_SENDABLE);
        if (prop != null) {
            if (!(Boolean)prop.getValue()) {
                throw new SDKException.InvalidOperation();
            }
        }
        else {
            // no explicit flag on the object, ask its plugin
            if (infostore == null) {
                // With no infostore passed in, one is built from the object's own session and APS
                // name.
                infostore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory()
                        .makeOCCA(obj.getSession().getAPSName(), obj.getSession());
            }
            IPluginInfo pi = infostore.getPluginMgr().getPluginInfo(obj.getProgID());
            if (pi == null || !pi.isSendable()) {
                throw new SDKException.InvalidOperation();
            }
        }
    }

    /**
     * Builds an empty new object whose main bag reports every change to handlePropertyChange.
     * Secured string values go through the shared string handler.
     */
    InfoObject()
    {
        m_rootBag = new SDKPropertyBag();
        m_serBag = new PropertyBag();
        IPropertyChangeListener mainPropsListener = new IPropertyChangeListener() {
            public void propertyChange(Property property)
            {
                handlePropertyChange(property);
            }
        };
        m_props = (SDKPropertyBag)m_rootBag.addPropertyBag(PropertyIDs.SI_MAINBAG,
                                                           mainPropsListener)
                .getPropertyBag();
        m_props.setStringHandler(s_encryptor);
        m_isNew = true;
        m_isUpdate = false;
    }

    /**
     * Any change sets bit 0x80000, which is one of the bits isDirty tests, and is forwarded to the
     * root bag's main-bag item. Parent ID and name are also cached in fields.
     */
    protected void handlePropertyChange(Property property)
    {
        setFlag(0x80000);
        m_rootBag.getItem(PropertyIDs.SI_MAINBAG).propertyChange(property);

        if (property != null) {
            if (PropertyIDs.SI_PARENTID.equals(property.getID())) {
                // treat it as valid ParentID property
                clearFlag(0x08000000);
                // From here on, getParentID-related state follows the numeric ID, not a CUID.
                m_parentId = property.getInt();
            }
            else if (PropertyIDs.SI_PARENT_CUID.equals(property.getID()))
                
            {
                // clear the parentId and mark the parent as given by its CUID
                setProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                // If the SI_PARENTID write above comes back through this handler, that branch
                // clears 0x08000000. The flag is therefore set only after the write.
                setFlag(0x08000000);
            }
            else if (PropertyIDs.SI_NAME.equals(property.getID())) {
                m_name = property.getString();
            }
        }
    }

    /**
     * Wraps an existing bag. The bag made by this() is replaced, so the string handler is set
     * again on the new one.
     */
    public InfoObject(IProperties props)
    {
        this();
        m_props = (SDKPropertyBag)props;
        m_props.setStringHandler(s_encryptor);
        // Fields are seeded from the supplied values: ID directly, and name, type and parent
        // through their setters.
        m_uid = m_props.getInt(PropertyIDs.SI_ID);
        setTitle(m_props.getString(PropertyIDs.SI_NAME));
        setObjType(m_props.getInt(PropertyIDs.SI_OBTYPE));
        setParentID(m_props.getInt(PropertyIDs.SI_PARENTID));
    }

    /**
     * Like every wrapper below, this goes through the LoggingContextAspect advice only when the
     * flow counter is not already valid, that is, on an outermost call. Nested calls run the body
     * directly so that advice is not applied twice.
     */
    public void cleanupChanges()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            cleanupChanges_aroundBody1$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
            return;
        }
        cleanupChanges_aroundBody0(this);
    }

    /**
     * Pass true to keep pending security edits. Otherwise they are discarded before the property
     * changes.
     */
    public void cleanupChanges(boolean bKeepSecurity)
    {
        if (!bKeepSecurity)
            cleanupSecurityChanges();

        m_props.cleanupChanges();

        // clear the dirty flags and the parent-CUID flag
        m_options &= 0xf787ffff;
    }

    public void copy(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            copy_aroundBody3$advice(this, session, collection, id, source, mode, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_1);
            return;
        }
        copy_aroundBody2(this, session, collection, id, source, mode);
    }

    public void update(ISecuritySession session, IInfoObject source)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            update_aroundBody5$advice(this, session, source, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
            return;
        }
        update_aroundBody4(this, session, source);
    }

    public void delete()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            delete_aroundBody7$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
            return;
        }
        delete_aroundBody6(this);
    }

    public boolean isDirty()
    {
        // The counter is incremented before the try and decremented in finally, so it stays
        // balanced even if the body throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // True if any of bits 0x80000, 0x100000, 0x200000 or 0x400000 is set.
            return (m_options & 0x780000) != 0;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public boolean isReadOnly()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return (this.m_options & 512) != 0;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initialize_aroundBody9$advice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_4);
            return;
        }
        initialize_aroundBody8(this, session, collection, id, type);
    }

    public info_wire_ob3 pack(boolean dirtyOnly)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody11$advice(this, dirtyOnly, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_5);
        }
        return pack_aroundBody10(this, dirtyOnly);
    }

    public info_wire_ob3 pack(boolean dirtyOnly, boolean includeDynamic)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody13$advice(this, dirtyOnly, includeDynamic,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_6);
        }
        return pack_aroundBody12(this, dirtyOnly, includeDynamic);
    }

    public info_wire_ob3 pack(int includeMask, int excludeMask, int clearMask, int setMask)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody15$advice(this, includeMask, excludeMask, clearMask, setMask,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_7);
        }
        return pack_aroundBody14(this, includeMask, excludeMask, clearMask, setMask);
    }

    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            unpack_aroundBody17$advice(this, session, collection, obj, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_8);
            return;
        }
        unpack_aroundBody16(this, session, collection, obj);
    }

    /**
     * The session and the property bag are shared with the delegate, not copied, so later edits
     * through either object land in the same bag.
     */
    public void useAsDelegate(IInternalInfoObject delegate)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_session = delegate.getSession();
            m_props = (SDKPropertyBag)delegate.properties();
            m_isUpdate = false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void merge(info_wire_ob3 wireObj)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            merge_aroundBody19$advice(this, wireObj, LoggingContextAspect.aspectOf(), null, ajc$tjp_9);
            return;
        }
        merge_aroundBody18(this, wireObj);
    }

    public boolean isDeepCopySupported()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(isDeepCopySupported_aroundBody21$advice(this,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_10));
        }
        return isDeepCopySupported_aroundBody20(this);
    }

    public void setInstanceOperationFlag()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setInstanceOperationFlag_aroundBody23$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_11);
            return;
        }
        setInstanceOperationFlag_aroundBody22(this);
    }

    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            saveRights_aroundBody25$advice(this, rightsAdmin, LoggingContextAspect.aspectOf(), null, ajc$tjp_12);
            return;
        }
        saveRights_aroundBody24(this, rightsAdmin);
    }

    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            saveRights2_aroundBody27$advice(this, rightsAdmin, LoggingContextAspect.aspectOf(), null, ajc$tjp_13);
            return;
        }
        saveRights2_aroundBody26(this, rightsAdmin);
    }

    public void packSecurity(boolean dirtyOnly) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            packSecurity_aroundBody29$advice(this, dirtyOnly, LoggingContextAspect.aspectOf(), null, ajc$tjp_14);
            return;
        }
        packSecurity_aroundBody28(this, dirtyOnly);
    }

    public void cleanupSecurityChanges()
    {
        // Only dirty cached security wrappers are dropped; clean ones are kept.
        if (m_securityInfo != null && ((SecurityInfo)m_securityInfo).isDirty()) {
            m_securityInfo = null;
        }
        if (m_securityInfo2 != null && ((SecurityInfo2)m_securityInfo2).isDirty()) {
            m_securityInfo2 = null;
        }
        // Clears the security changes recorded in the property bag itself.
        new SecurityPacker(m_props, null).cleanupChanges();
    }

    public boolean isSecurityDirty() throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(isSecurityDirty_aroundBody31$advice(this,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_15));
        }
        return isSecurityDirty_aroundBody30(this);
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#getDescription()}.</p>
     */
    public String getDescription()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String val = m_props.getString(PropertyIDs.SI_DESCRIPTION);
            // A missing description is returned as an empty string, never null.
            if (val == null) {
                val = "";
            }
            return val;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#getDescription(Locale)}.</p>
     */
    public String getDescription(Locale locale) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return getDescription(locale, true);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Looks up the description for a locale in the SI_ML_DESCRIPTION bag. With doFallback, the
     * lookup tries the locale, then the fallback locale, then the plain description. Without it,
     * null is returned when there is no localized value.
     */
    public String getDescription(Locale locale, boolean doFallback)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property)getProperty(PropertyIDs.SI_ML_DESCRIPTION);

            if (prop != null && prop.isContainer()) {
                PropertyBag properties = prop.getPropertyBag();

                if (properties != null) {
                    try {
                        String translatedLocales =
                            getTranslatedLocales(PropertyIDs.SI_DESCRIPTION);
                        // A null list, or one containing "ALL", leaves every stored locale
                        // visible. Matching is a substring test against the upper-cased locale
                        // name.
                        if (translatedLocales != null
                        && !translatedLocales.contains("ALL")) {
                            // keep only the translated locales, working on a copy
                            // so that the cached properties are left untouched
                            PropertyBag justTranslatedProps = properties.copy();
                            Iterator iter = justTranslatedProps.keySet().iterator();
                            while (iter.hasNext()) {
                                Integer localID = (Integer)iter.next();
                                String localeName = IDHelper.idToName(localID);
                                if (!translatedLocales.contains(
                                        localeName.toUpperCase(Locale.ENGLISH))) {
                                    iter.remove();
                                }
                            }

                            // need to reference the filtered copy going forward
                            properties = justTranslatedProps;
                        }

                        if (doFallback) {
                            return properties.getString(locale,
                                                        getFallbackLocale(),
                                                        getDescription());
                        }
                        return properties.getStringNoFallback(locale);
                    }
                    catch (Exception e) {
                        if (LOG.isErrorEnabled()) {
                            LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg="
                                          + e.getMessage(), e);
                        }
                        throw new SDKException.PropertyNotFound(
                            PropertyIDs.SI_ML_DESCRIPTION);
                    }
                }
            }
            // Reached when there is no multilingual container. This gives the plain description
            // with fallback, or null without it.
            return doFallback ? getDescription() : null;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public List<Locale> getDescriptionLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return getPropertyLocales(PropertyIDs.SI_ML_DESCRIPTION, PropertyIDs.SI_DESCRIPTION);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#setDescription(String)}.</p>
     */
    public void setDescription(String val)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_props.setProperty(PropertyIDs.SI_DESCRIPTION, val);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public int getID()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_uid;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * A saved object is judged by type bit 0x8000. A new one has no reliable type yet, so
     * SI_INSTANCE decides, and a missing or non-Boolean value counts as false.
     */
    public boolean isInstance()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean retVal = false;
        try {
            if (!this.isNew()) {
                retVal = (this.m_objType & 0x8000) != 0;
            }
            else {
                IProperty instanceProp = this.getProperty(
                        PropertyIDs.SI_INSTANCE);
                Object prop = null;
                if (instanceProp == null) {
                    prop = null;
                }
                else {
                    prop = instanceProp.getValue();
                }
                retVal = prop != null && prop instanceof Boolean
                         ? ((Boolean)prop).booleanValue()
                         : false;
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return retVal;
    }

    public int getParentID()
    {
        // The test is inverted compared with the other wrappers, but the routing is the same:
        // advice is used only on an outermost call.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParentID_aroundBody32(this);
        }
        return Conversions.intValue(getParentID_aroundBody33$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_16));
    }

    public IProcessingInfo getProcessingInfo()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        // Always null at this level.
        IProcessingInfo proc = null;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return proc;
    }

    public Integer[] propertyIDs()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
        	Set keys = m_props.keySet();
        	// The array is sized to the key set, so toArray fills it in place rather than
        	// allocating another.
        	Integer[] ids = new Integer[keys.size()];
            return (Integer[])keys.toArray(ids);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IProperty getProperty(Object id)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.getProperty(id);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IProperty addProperty(Object id, Object value, int flags)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.add(id, value, flags);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IProperties properties()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public ISchedulingInfo getSchedulingInfo()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        // Always null at this level.
        ISchedulingInfo sched = null;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return sched;
    }

    public ISecurityInfo getSecurityInfo()
    {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSecurityInfo_aroundBody34(this);
        }
        return (ISecurityInfo)getSecurityInfo_aroundBody35$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_17);
    }

}
