package com.dranetor.sdk.occa.infostore.internal;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ILockInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class InfoObject implements Serializable, IInternalInfoObject {

    private static final Integer SI_BASE_LAST_PROPSET;
    private static final Integer SI_BASE_ISNEW;
    private static final Integer SI_BASE_ISUPDATE;
    private static final Integer SI_BASE_OPTIONS;
    private static final Integer SI_BASE_LAST_TS;

    private int m_lastPropertiesSet;

    protected SDKPropertyBag m_props;
    /**
     * PropertyBag describing this object, the top level bag.
     */
    protected SDKPropertyBag m_rootBag;
    /**
     * The "raw" store of the object, used for serialization. See prepareForSerialization.
     */
    protected PropertyBag m_serBag;

    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;
    // security surrogate group id
    private int m_securitySurrogateID;

    private CaseInsensHashMap<String, Files> m_fileObjectsMap;

    private CaseInsensHashMap<String, Files> m_removedFileObjectsMap;

    private boolean m_isNew;

    private boolean m_isUpdate;

    protected ISecuritySession m_session;

    private int m_options;

    private int m_uid;

    private int m_parentId;

    private String m_name;

    private short m_objType;

    private int m_lastTimeStamp;
    /** Cached corporate categories */
    protected Set<Integer> m_corporateCategoryIDs;
    /** Cached personal categories */
    protected Set<Integer> m_personalCategoryIDs;
    private static final JoinPoint.StaticPart ajc$tjp_29;
    private static final JoinPoint.StaticPart ajc$tjp_30;
    private static final JoinPoint.StaticPart ajc$tjp_31;
    private static final JoinPoint.StaticPart ajc$tjp_32;
    private static final JoinPoint.StaticPart ajc$tjp_33;
    private static final JoinPoint.StaticPart ajc$tjp_34;
    private static final JoinPoint.StaticPart ajc$tjp_35;
    private static final JoinPoint.StaticPart ajc$tjp_36;
    private static final JoinPoint.StaticPart ajc$tjp_37;
    private static final JoinPoint.StaticPart ajc$tjp_38;
    private static final JoinPoint.StaticPart ajc$tjp_39;
    private static final JoinPoint.StaticPart ajc$tjp_40;
    private static final JoinPoint.StaticPart ajc$tjp_41;
    private static final JoinPoint.StaticPart ajc$tjp_42;
    private static final JoinPoint.StaticPart ajc$tjp_43;

    /**
     * Creates the category relative objects if needed
     * 
     * @throws SDKException
     */
    private synchronized void createCategories() throws SDKException {
        // Both sets are rebuilt together whenever either is null, so an existing set can be
        // replaced. The method is synchronized so two threads cannot build them at once.
        if (m_personalCategoryIDs == null || m_corporateCategoryIDs == null) {
            // Personal and corporate categories both read under the SI_CATEGORIES name and differ
            // only by their property id.
            m_personalCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_personalCategoryIDs).initialize(
                PropertyIDs.SI_PERSONAL_CATEGORIES,
                PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES),
                properties(),
                false,
                isNew());

            m_corporateCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_corporateCategoryIDs).initialize(
                PropertyIDs.SI_CORPORATE_CATEGORIES,
                PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES),
                properties(),
                false,
                isNew());
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#retrievePropertySet(int)
     */
    public void retrievePropertySet(int propertySet) throws SDKException {
        // If the logging counter is already valid, the body runs directly. Otherwise it runs
        // through the LoggingContextAspect advice with this method's join point. The other public
        // methods that branch on isValid follow the same rule, whichever branch they test first.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            retrievePropertySet_aroundBody58(this, propertySet);
            return;
        }
        retrievePropertySet_aroundBody59$advice(this, propertySet, LoggingContextAspect.aspectOf(), null, ajc$tjp_29);
    }

    public IInfoObject getParent() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParent_aroundBody60(this);
        }
        return (IInfoObject) getParent_aroundBody61$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_30);
    }

    public IInfoObject getParent(int propertySet) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParent_aroundBody62(this, propertySet);
        }
        return (IInfoObject) getParent_aroundBody63$advice(this, propertySet, LoggingContextAspect.aspectOf(), null,
            ajc$tjp_31);
    }

    public void save() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            save_aroundBody64(this);
            return;
        }
        save_aroundBody65$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_32);
    }

    /**
     * @see IInfoObject#deleteNow()
     * 
     * @throws SDKException
     */
    public void deleteNow() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            deleteNow_aroundBody66(this);
            return;
        }
        deleteNow_aroundBody67$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_33);
    }

    /**
     * @see IInfoObject#unlockNow()
     * 
     * @throws SDKException
     */
    public void unlockNow() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            unlockNow_aroundBody68(this);
            return;
        }
        unlockNow_aroundBody69$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_34);
    }

    public IInfoObjectEventListener getInfoObjectEventListener(int type) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IInfoObjectEventListener) getInfoObjectEventListener_aroundBody71$advice(this, type,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_35);
        }
        return getInfoObjectEventListener_aroundBody70(this, type);
    }

    public String getKeyword() {
        // The counter is raised before the body and lowered in finally, so it stays balanced even
        // when the body throws. Calls made from inside therefore see a valid counter and run
        // directly.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String keyword = m_props.getString(PropertyIDs.SI_KEYWORD);
            // A missing keyword is reported as the empty string, never null.
            return (keyword == null ? "" : keyword);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setKeyword(String keyword) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Null is rejected with InvalidArg. To clear the keyword, pass an empty string.
            if (keyword != null) {
                m_props.setProperty(PropertyIDs.SI_KEYWORD, keyword);
            } else {
                throw new SDKException.InvalidArg();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public String getKind() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getKind_aroundBody72(this);
        }
        return (String) getKind_aroundBody73$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_36);
    }

    public boolean isMarkedAsRead() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.getBoolean(PropertyIDs.SI_MARKED_AS_READ);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setMarkedAsRead(boolean value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_props.setProperty(PropertyIDs.SI_MARKED_AS_READ, value);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    protected IInternalInfoStore getInfoStore() throws SDKException {
        ISecuritySession es = getSession();
        // Without a session there is no store, and callers get null.
        if (es == null)
            return null;
        else
            return (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(
                es.getAPSName(),
                es);
    }

    public String getDelta() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getDelta_aroundBody74(this);
        }
        return (String) getDelta_aroundBody75$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_37);
    }

    public String getDelta(int deltaFlags) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getDelta_aroundBody76(this, deltaFlags);
        }
        return (String) getDelta_aroundBody77$advice(this, deltaFlags, LoggingContextAspect.aspectOf(), null,
            ajc$tjp_38);
    }

    public boolean applyDelta(String delta) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return applyDelta_aroundBody78(this, delta);
        }
        return Conversions.booleanValue(applyDelta_aroundBody79$advice(this, delta, LoggingContextAspect.aspectOf(),
            null, ajc$tjp_39));
    }

    public boolean applyDelta(String delta, int deltaFlags) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return applyDelta_aroundBody80(this, delta, deltaFlags);
        }
        return Conversions.booleanValue(applyDelta_aroundBody81$advice(this, delta, deltaFlags,
            LoggingContextAspect.aspectOf(), null, ajc$tjp_40));
    }

    public Date getUpdateTimeStamp() throws SDKException {

        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IProperty tsProp = getProperty(PropertyIDs.SI_UPDATE_TS);
            // A missing update timestamp throws PropertyNotFound rather than returning null.
            if (tsProp == null)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_UPDATE_TS);

            return (Date) tsProp.getValue();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Runs prepareForSerialization first so the member fields are copied into m_serBag before it
     * is handed over. The object type goes out with bit 0x8000 cleared, so 0x8005 is written as 5.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        prepareForSerialization();

        // Don't write file objects unless the SI_FILES property is dirty
        Map<String, Files> files = m_fileObjectsMap;
        Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
        // File objects go out only when SI_FILES exists and is dirty. Otherwise null is written,
        // and so are files whose property is missing or unchanged.
        if (!(filesProp != null && filesProp.isDirty()))
            files = null;

        // Don't write empty removed file map
        Map<String, Files> removedFiles = m_removedFileObjectsMap;
        // An empty removed-files map is written as null. A null map stays null.
        if (m_removedFileObjectsMap != null && m_removedFileObjectsMap.isEmpty())
            removedFiles = null;

        return new SerializableInfoObject(
                m_objType & ~0x8000,
                m_session,
                m_rootBag,
                m_serBag,
                files,
                removedFiles,
                m_securityInfo,
                m_securityInfo2);
    }

    /**
     * The id, parent, name, type, option and flag fields are kept in members rather than in the
     * bags. Each one is added to m_serBag with flags 0 so it survives serialization.
     */
    protected void prepareForSerialization() {
        // Freeze the core properties.
        m_serBag.addItem(PropertyIDs.SI_ID, new Integer(m_uid), 0);
        m_serBag.addItem(PropertyIDs.SI_PARENTID, new Integer(m_parentId), 0);
        m_serBag.addItem(PropertyIDs.SI_NAME, m_name, 0);
        m_serBag.addItem(PropertyIDs.SI_OBTYPE, new Integer(m_objType), 0);
        // The SI_BASE_* keys exist only to carry these member fields through the serialized bag.
        m_serBag.addItem(SI_BASE_LAST_PROPSET, new Integer(m_lastPropertiesSet), 0);
        m_serBag.addItem(SI_BASE_ISNEW, m_isNew ? Boolean.TRUE : Boolean.FALSE, 0);
        m_serBag.addItem(SI_BASE_ISUPDATE, m_isUpdate ? Boolean.TRUE : Boolean.FALSE, 0);
        m_serBag.addItem(SI_BASE_OPTIONS, new Integer(m_options), 0);
        m_serBag.addItem(SI_BASE_LAST_TS, new Integer(m_lastTimeStamp), 0);

        // freeze base security surrogate
        m_serBag.addItem(PropertyIDs.SI_BASE_SEC_SURROGATE, new Integer(m_securitySurrogateID), 0);
    }

    /**
     * @param session
     * @param packedRootProps
     * @param packedSerProps
     * @param files
     * @param deltaSecurityInfo
     * @param deltaSecurityInfo2
     * @throws SDKException
     */
    public void initFromSerialization(
        ISecuritySession session,
        String packedRootProps,
        String packedSerProps,
        IFiles files,
        ISecurityInfo deltaSecurityInfo,
        ISecurityInfo2 deltaSecurityInfo2)
        throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initFromSerialization_aroundBody83$advice(this, session, packedRootProps, packedSerProps, files,
                deltaSecurityInfo, deltaSecurityInfo2, LoggingContextAspect.aspectOf(), null, ajc$tjp_41);
            return;
        }
        initFromSerialization_aroundBody82(this, session, packedRootProps, packedSerProps, files, deltaSecurityInfo,
            deltaSecurityInfo2);
    }

    public void initFromSerializedFilesMap(Map<String, ? extends IFiles> filesMap, Map<String, char[]> removedFileBags)
        throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initFromSerializedFilesMap_aroundBody85$advice(this, filesMap, removedFileBags,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_42);
            return;
        }
        initFromSerializedFilesMap_aroundBody84(this, filesMap, removedFileBags);
    }

    /**
     * Reads the files bag into the given Files, using the security info that fits the CMS version.
     * 
     * @param files
     * @param filesBag
     * @throws SDKException
     */
    private void initFiles(Files files, PropertyBag filesBag) throws SDKException {
        int cmsVersion = m_session.getAPSVersion();
        // APS versions from 1150 up to but not including 1200 read files with ISecurityInfo; every
        // other version uses ISecurityInfo2. So 1150 and 1199 take the first branch, while 1100
        // and 1200 take the second.
        if (cmsVersion >= 1150 && cmsVersion < 1200)
            files.readFrom(filesBag, m_session, this.getSecurityInfo(), null, false, this, null, false);
        else
            files.readFrom(filesBag, m_session, null, this.getSecurityInfo2(), false, this, null, false);
    }

    /**
     * Sets the commit level (0, 1 or 2).
     * 
     * @param cl the commit level
     */
    public void setCommitLevel(int cl) throws SDKException {
        // Commit level lives in two bits of m_options: 0x80000000 is the commit flag and
        // 0x02000000 is the override flag. From zero options, level 1 gives 0x80000000 and level 2
        // gives 0x82000000. Any value other than 0, 1 or 2 throws InvalidArg and leaves m_options
        // unchanged.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (cl == 0) {
                m_options &= 0x7FFFFFFF; // clear commit flag
            } else if (cl == 1) {
                m_options |= 0x80000000; // set commit flag
            } else if (cl == 2) {
                m_options |= 0x80000000;
                m_options |= 0x2000000; // set commit and override flags
            } else {
                throw new SDKException.InvalidArg();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public int getCommitLevel() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Only the two commit bits are read. 0x82000000 maps to 2, no bits maps to 0, and
            // either bit alone maps to 1.
            int commitFlags = m_options & 0x82000000;
            if (commitFlags == 0)
                return 0;
            else if (commitFlags == 0x82000000)
                return 2;
            else
                return 1;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Indicates if a lock is currently held on this InfoObject.
     * 
     * @return true if the lock is held by the user.
     * @throws SDKException
     */
    public boolean isLockHeld() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            ILockInfo lockInfo = getLockInfo();
            int lockStatus = lockInfo.getLockStatus();
            // Only lock status 1 counts as held. getLockInfo throws PropertyNotFound when
            // SI_LOCK_INFO is absent, so this can throw too.
            return (lockStatus == 1) ? true : false;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** 
     * Marks the lock status of this object as unlocked.
     */
    public void releaseLock() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            PropertyBag propbag = null; // facility to update the bag
            Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO); // find the Property for the lock info
            // If SI_LOCK_INFO is absent, it is created first so there is a bag to write the status
            // into. That means releasing a lock never fails for lack of lock info.
            if (lockStatus == null) {
                IProperty newProp = m_props.add(PropertyIDs.SI_LOCK_INFO, null, 134217728);
                propbag = (PropertyBag) newProp.getValue();
            } else {
                Property prop = (Property) lockStatus;
                propbag = prop.getPropertyBag();
            }
            // Status 0 is the unlocked value. Only the status entry is changed, and other lock
            // details in the bag are left as they were.
            propbag.setProperty(PropertyIDs.SI_LOCK_STATUS, 0);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void processObjectRelatives(Set<? extends ObjectRelatives> objRels) {
        // An empty set does nothing, and a null set throws NullPointerException.
        Iterator<? extends ObjectRelatives> iter = objRels.iterator();
        while (iter.hasNext()) {
            ObjectRelatives objRel = iter.next();
            objRel.processUpdateBag();
        }
    }

    /**
     * Obtains information about the current lock on this InfoObject.
     * 
     * @return the lockinfo object
     */
    public ILockInfo getLockInfo() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO);
            // Unlike releaseLock, this never creates the lock info; a missing SI_LOCK_INFO throws.
            if (lockStatus == null)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCK_INFO);

            Property prop = (Property) lockStatus;
            SDKPropertyBag bag = (SDKPropertyBag) prop.getPropertyBag();
            return new LockInfo(bag);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Specify the File Repository Service (FRS) host which should be used for subsequent operations performed on
     * this info object.
     * 
     * @param frsHost
     * @return
     */
    public boolean setFileRepository(int frsHost) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(setFileRepository_aroundBody87$advice(this, frsHost,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_43));
        }
        return setFileRepository_aroundBody86(this, frsHost);
    }

    /**
     * Notifies the file-operation listener, if any, after a file of this object was updated.
     * 
     * @param index
     */
    void afterFileUpdate(final int index) throws SDKException {
        // When files exist but the after-update event is disabled, nobody is notified. When there
        // are no files at all, the listener is still notified.
        if (getFiles() != null) {
            IInternalFiles files = (IInternalFiles) getFiles();
            if (!files.isAfterFileUpdatedEventEnabled()) {
                return;
            }
        }

        final IInternalInfoObject obj = this;
        // Listener type 11 receives the file index, boxed as the event value. If no listener is
        // registered, nothing happens.
        IInfoObjectEventListener listener = getInfoObjectEventListener(11);

        if (listener != null) {
            final Integer val = new Integer(index); // value passed in event

            listener.process(new AbstractInfoObjectEvent(val) {
                public IPersistInfoObject getInfoObject() {
                    return obj;
                }
            });
        }
    }

    /**
     * Get the fall back Locale.
     * 
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getFallbackLocale()
     * @return may return null
     */
    public Locale getFallbackLocale() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String locale = m_props.getString(PropertyIDs.SI_FALLBACK_LOCALE);
            // Returns null when no fallback locale is stored.
            if (locale == null)
                return null;
            else
                return com.dranetor.celib.conversion.LocaleConversion.convertStringToLocale(locale);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Sets the fall back Locale; null removes it.
     * 
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#setFallbackLocale(java.util.Locale)
     */
    public void setFallbackLocale(Locale l) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Null removes the property. Any other locale is stored as its toString form, so
            // Locale.US becomes "en_US".
            if (l == null)
                m_props.remove(PropertyIDs.SI_FALLBACK_LOCALE);
            else
                m_props.setProperty(PropertyIDs.SI_FALLBACK_LOCALE, l.toString());
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getOwner()
     */
    public String getOwner() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Reads through properties() rather than m_props. A missing owner throws instead of
            // returning null.
            String owner = properties().getString(PropertyIDs.SI_OWNER);
            if (owner == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_OWNER);
            }
            return owner;
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getOwnerID()
     */
    public int getOwnerID() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            int ownerID = properties().getInt(PropertyIDs.SI_OWNERID);
            // An owner id of 0 is treated as missing and throws PropertyNotFound, so 0 is never
            // returned.
            if (ownerID == 0) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_OWNERID);
            }
            return ownerID;
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
}
