package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds one repository object. Its properties live in m_props, its files in per-locale maps, and
 * m_isNew and m_isUpdate record whether it was created, copied or updated. Public methods either
 * run their body directly or go through the tracing advice, depending on the logging flow counter.
 */
public class InfoObject
implements Serializable, IInternalInfoObject {
    private static final ILogger LOG;
    protected SDKPropertyBag m_props;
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
    private boolean m_isClientAppSkipCommitSupported = false;
    private boolean m_isSkipCommit = false;
    private static final Integer ADM_ADD_CATEGORIES;
    private static final Integer ADM_DEL_CATEGORIES;
    private static final JoinPoint.StaticPart ajc$tjp_44;
    private static final JoinPoint.StaticPart ajc$tjp_45;
    private static final JoinPoint.StaticPart ajc$tjp_46;
    private static final JoinPoint.StaticPart ajc$tjp_47;
    private static final JoinPoint.StaticPart ajc$tjp_48;
    private static final JoinPoint.StaticPart ajc$tjp_49;

    public String getSpecificKind() throws SDKException {
        // The body runs directly when the counter is valid. Otherwise the call goes through the
        // advice, which opens a trace scope named after this class and method.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSpecificKind_aroundBody88(this);
        }
        return (String) getSpecificKind_aroundBody89$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_44);
    }

    public String getSpecificProgID() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSpecificProgID_aroundBody90(this);
        }
        return (String) getSpecificProgID_aroundBody91$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_45);
    }

    /**
     * Does nothing if no file has been removed yet and the map was never created.
     */
    void resetRemovedFiles() {
        if (this.m_removedFileObjectsMap != null) {
            this.m_removedFileObjectsMap.clear();
        }
    }

    public String getIconFileName() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return null;
    }

    public String getCustomizedPluginName(Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return null;
    }

    public boolean isClientAppSkipCommitSupported() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_isClientAppSkipCommitSupported;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setClientAppSkipCommitSupported(boolean skipCommitSupported) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_isClientAppSkipCommitSupported = skipCommitSupported;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public boolean isSkipCommit() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_isSkipCommit;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setSkipCommit(boolean skipCommit) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_isSkipCommit = skipCommit;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public Set getObjectRelatives() {
        return null;
    }

    public void setMobileProperties(String mobileProps) {
        // The body methods increment the counter, so a call made from inside another traced body
        // skips the advice. Only the outermost call pushes a trace scope.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setMobileProperties_aroundBody93$advice(this, mobileProps, LoggingContextAspect.aspectOf(), null, ajc$tjp_46);
            return;
        }
        setMobileProperties_aroundBody92(this, mobileProps);
    }

    public String getMobileProperties() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (String) getMobileProperties_aroundBody95$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_47);
        }
        return getMobileProperties_aroundBody94(this);
    }

    public void setMobileReadyTypes(String types) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setMobileReadyTypes_aroundBody97$advice(this, types, LoggingContextAspect.aspectOf(), null, ajc$tjp_48);
            return;
        }
        setMobileReadyTypes_aroundBody96(this, types);
    }

    public String getMobileReadyTypes() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (String) getMobileReadyTypes_aroundBody99$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_49);
        }
        return getMobileReadyTypes_aroundBody98(this);
    }

    /**
     * The no-argument cleanup always passes false.
     */
    private static final void cleanupChanges_aroundBody0(InfoObject target) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.cleanupChanges(false);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Same advice shape as the others below: trim the declaring type to its simple name, push a
     * trace scope, run the body and pop. For example, "a.b.InfoObject" becomes "InfoObject", and a
     * name with no dot is kept whole.
     */
    private static final Object cleanupChanges_aroundBody1$advice(InfoObject target,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            cleanupChanges_aroundBody0(target);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Copies the source's packed properties into target under the id given in id. Mode 0 packs
     * everything and then clones the file maps. Modes accepted by InfoObjects.isCopyNewObject turn
     * the copy into a fresh object. Any other mode stops after unpack.
     */
    private static final void copy_aroundBody2(InfoObject target, ISecuritySession session, IInfoObjects collection,
            ObjectID_Ex id, IInfoObject source, int mode) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IInfoObject unproxiedSource = (IInfoObject) InfoObjects.unproxyElement(source);
            // Mode 0 excludes nothing; every other mode passes 0x2080000 as the exclude mask to
            // pack.
            int excludeMask = mode == 0 ? 0 : 0x2080000;
            // Read from the source before unpack, because copyFiles needs the source's own state.
            boolean srcIsNew = ((InfoObject) unproxiedSource).isNew();
            info_wire_ob3 packed = ((IPersistInfoObject) unproxiedSource).pack(0, excludeMask, 0, 0);
            // Without this, target would unpack with the source's id.
            packed.uid = id.id;
            target.unpack(session, collection, packed);
            if (InfoObjects.isCopyNewObject(mode)) {
                // 0x100000 is the same value initialize puts in m_options for a fresh object.
                target.setFlag(0x100000);
                target.setProperty(PropertyIDs.SI_ID, new Integer(id.id));
                target.m_isNew = true;
                target.m_isUpdate = false;
                if (id.uid != null) {
                    target.setProperty(PropertyIDs.SI_GUID, id.uid);
                    // Cluster names are compared ignoring case. Within one deployment, CUID is
                    // always replaced by the new id.uid. Across deployments the source CUID is
                    // kept unless it is absent.
                    boolean isSameDeployment = target.getSession().getClusterName()
                            .equalsIgnoreCase(((IInternalInfoObject) unproxiedSource).getSession().getClusterName());
                    if (isSameDeployment || target.getProperty(PropertyIDs.SI_CUID) == null) {
                        target.setProperty(PropertyIDs.SI_CUID, id.uid);
                    }
                    // && binds before ||. RUID is replaced in the same deployment except in mode
                    // 3, and otherwise only when absent.
                    if (isSameDeployment && mode != 3 || target.getProperty(PropertyIDs.SI_RUID) == null) {
                        target.setProperty(PropertyIDs.SI_RUID, id.uid);
                    }
                }
                // Mode 4 passes 1 to copyFiles, mode 5 passes 2, and every other new-copy mode
                // passes 0.
                if (mode == 4) {
                    target.copyFiles(unproxiedSource, srcIsNew, 1);
                } else if (mode == 5) {
                    target.copyFiles(unproxiedSource, srcIsNew, 2);
                } else {
                    target.copyFiles(unproxiedSource, srcIsNew, 0);
                }
                // The copy is owned by the session user, not the source's owner.
                target.setProperty(CePropertyID.SI_OWNERID, new Integer(target.m_session.getUserInfo().getUserID()));
                if (target.isNew() && target instanceof ICategoryContent) {
                    target.m_props.removeLocal(PropertyIDs.SI_CORPORATE_CATEGORIES);
                    target.m_props.removeLocal(PropertyIDs.SI_PERSONAL_CATEGORIES);
                    target.m_props.removeLocal(ADM_ADD_CATEGORIES);
                    target.m_props.removeLocal(ADM_DEL_CATEGORIES);
                }
                // Shortcuts and their pending add/delete lists are never carried into a new copy.
                target.m_props.removeLocal(PropertyIDs.SI_SHORTCUTS);
                target.m_props.removeLocal(PropertyIDs.SI_ADM_ADD_SI_SHORTCUTS);
                target.m_props.removeLocal(PropertyIDs.SI_ADM_DEL_SI_SHORTCUTS);
                target.m_lastTimeStamp = ((IInternalInfoObject) unproxiedSource).getLastTimeStamp();
                // Clears bit 0x200 in the target's options.
                target.m_options &= ~0x200;
                target.m_props.setProperty(PropertyIDs.SI_REMOVE_TREE_UPDATES, true);
            } else if (mode == 0) {
                // called for its effect on m_fileObjectsMap, which is filled below
                target.getFileObjectsMap();
                // Each Files object is cloned with target as its owner, so the two objects do not
                // share file entries. A null entry is kept as a null value under the same locale
                // key. The map ignores case, so keys differing only in case end up as one entry.
                Map<String, Files> srcFileMap = ((InfoObject) unproxiedSource).getFileObjectsMap();
                Iterator<String> srcMapKeyIt = srcFileMap.keySet().iterator();
                while (srcMapKeyIt.hasNext()) {
                    String localeKey = srcMapKeyIt.next();
                    Files srcFilesObject = srcFileMap.get(localeKey);
                    Files copiedFilesObject = null;
                    if (srcFilesObject != null) {
                        copiedFilesObject = srcFilesObject.clone(target);
                    }
                    target.m_fileObjectsMap.put(localeKey, copiedFilesObject);
                }
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object copy_aroundBody3$advice(InfoObject target, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            copy_aroundBody2(target, session, collection, id, source, mode);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Overwrites target with source's content while keeping target's own id, GUID, parent, type
     * and owner. Both objects must share a CUID; a mismatch is only reported through the logger
     * assertion.
     */
    private static final void update_aroundBody4(InfoObject target, ISecuritySession session, IInfoObject source)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IInfoObject unproxiedSource = (IInfoObject) InfoObjects.unproxyElement(source);
            LOG.assertEqual(unproxiedSource.getCUID(), target.getCUID());
            info_wire_ob3 packed = ((IPersistInfoObject) unproxiedSource).pack(false);
            int thisId = target.getID();
            String thisGUID = target.getGUID();
            int thisParentId = target.getParentID();
            int thisObjType = target.getObjType();
            int thisOwnerId = ((Property) target.getProperty(CePropertyID.SI_OWNERID)).getInt();
            // Target's SI_FILES bag is restored after unpack only when source has SI_FILES. If
            // target has none, SI_FILES is set to null.
            boolean preserveFiles = unproxiedSource.properties().getProperty(PropertyIDs.SI_FILES) != null;
            PropertyBag thisFiles = null;
            if (preserveFiles) {
                IProperty prop = target.properties().getProperty(PropertyIDs.SI_FILES);
                if (prop != null) {
                    thisFiles = (PropertyBag) prop.getValue();
                }
            }
            // Identity fields are captured before unpack because unpack replaces them with
            // source's values.
            packed.uid = thisId;
            // Clears the 0x100000 bit that initialize and copy set for new objects, and sets
            // 0x80000 before unpacking.
            packed.options &= ~0x100000;
            packed.options |= 0x80000;
            // No collection is passed here, unlike copy.
            target.unpack(session, null, packed);
            target.setProperty(PropertyIDs.SI_ID, new Integer(thisId));
            target.setProperty(PropertyIDs.SI_GUID, thisGUID);
            target.setParentID(thisParentId);
            target.setObjType(thisObjType);
            target.setProperty(CePropertyID.SI_OWNERID, new Integer(thisOwnerId));
            if (preserveFiles) {
                target.setProperty(PropertyIDs.SI_FILES, thisFiles);
            }
            target.overwriteFiles(unproxiedSource);
            // After update the object counts as an existing object being updated, never as new.
            target.m_isNew = false;
            target.m_isUpdate = true;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object update_aroundBody5$advice(InfoObject target, ISecuritySession session,
            IInfoObject source, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            update_aroundBody4(target, session, source);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Only sets bit 0x200000 in m_options; no property or file is touched here.
     */
    private static final void delete_aroundBody6(InfoObject target) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.m_options |= 0x200000;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object delete_aroundBody7$advice(InfoObject target, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            delete_aroundBody6(target);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Starts a new object with parent 0, empty name and description, the session user as owner and
     * 0x100000 as its only option.
     */
    private static final void initialize_aroundBody8(InfoObject target, ISecuritySession session,
            IInfoObjects objects, ObjectID_Ex uid, short objType) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.m_session = session;
            target.m_uid = uid.id;
            target.m_parentId = 0;
            target.m_name = "";
            target.m_objType = objType;
            target.m_options = 0x100000;
            target.m_lastTimeStamp = 0;
            target.m_isNew = true;
            target.m_isUpdate = false;
            try {
                target.setProperty(PropertyIDs.SI_ID, new Integer(uid.id));
                target.setProperty(PropertyIDs.SI_OBTYPE, new Integer(objType));
                target.setProperty(PropertyIDs.SI_DESCRIPTION, "");
                target.setProperty(PropertyIDs.SI_NAME, "");
                target.setProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                Integer userid = new Integer(target.m_session.getUserInfo().getUserID());
                target.setProperty(PropertyIDs.SI_OWNERID, userid);
                target.setProperty(PropertyIDs.SI_OWNER, target.m_session.getUserInfo().getUserName());
                // A fresh object gets the same value for GUID, CUID and RUID. All three stay unset
                // when uid.uid is null.
                if (uid.uid != null) {
                    target.setProperty(PropertyIDs.SI_GUID, uid.uid);
                    target.setProperty(PropertyIDs.SI_CUID, uid.uid);
                    target.setProperty(PropertyIDs.SI_RUID, uid.uid);
                }
            }
            catch (SDKException e) {
                LOG.error("initialize(): should never happen", e);
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object initialize_aroundBody9$advice(InfoObject target, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            initialize_aroundBody8(target, session, collection, id, type);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * The one-argument pack always passes false as the second argument.
     */
    private static final info_wire_ob3 pack_aroundBody10(InfoObject target, boolean dirtyOnly) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return target.pack(dirtyOnly, false);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object pack_aroundBody11$advice(InfoObject target, boolean dirtyOnly,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            return pack_aroundBody10(target, dirtyOnly);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }
}
