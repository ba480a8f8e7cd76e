package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InfoObject implements Serializable, IInternalInfoObject
{
    private static final ILogger LOG;
    private static final Integer SI_DELTA_METAINFO;
    private static final Integer SI_DELTA_FILEOPS;
    private static final Integer SI_BASE_LAST_PROPSET;
    private static final Integer SI_BASE_ISNEW;
    private static final Integer SI_BASE_ISUPDATE;
    private static final Integer SI_BASE_OPTIONS;
    private static final Integer SI_BASE_LAST_TS;
    private int m_lastPropertiesSet;
    protected SDKPropertyBag m_props;
    protected SDKPropertyBag m_rootBag;
    protected PropertyBag m_serBag;
    private int m_securitySurrogateID;
    private CaseInsensHashMap<String, Files> m_fileObjectsMap;
    private boolean m_isNew;
    private boolean m_isUpdate;
    protected ISecuritySession m_session;
    private int m_options;
    private int m_uid;
    private int m_parentId;
    private String m_name;
    private short m_objType;
    private int m_lastTimeStamp;

    private static final Object getKind_aroundBody73$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) {
        // Keeps only the simple class name for the trace scope, e.g. "a.b.InfoObject" becomes
        // "InfoObject"; 46 is the '.' character.
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // The scope is popped in finally, so push and pop stay paired even when the body throws.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getKind_aroundBody72(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String getDelta_aroundBody74(InfoObject infoObject) throws SDKException {
        // The counter is raised before the try and lowered in finally, so it stays balanced when
        // the body throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // 65535: request both the property and the file delta
            return infoObject.getDelta(65535);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getDelta_aroundBody75$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getDelta_aroundBody74(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String getDelta_aroundBody76(InfoObject infoObject, int deltaFlags) throws SDKException {
        // The counter is raised before the flag check. InvalidArg is thrown inside the try, so the
        // finally still lowers it.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        // Bit 1 selects properties and bit 2 selects files. A value with neither bit is rejected,
        // and 65535 sets both.
        boolean getPropDelta = (deltaFlags & 1) != 0;
        boolean getFileDelta = (deltaFlags & 2) != 0;
        try {
            if (!getPropDelta && !getFileDelta) {
                throw new SDKException.InvalidArg(deltaFlags);
            }
            // Without the prop bit, a fresh empty bag is packed, so none of this object's
            // properties go out; the meta info is still added to it.
            SDKPropertyBag root = infoObject.m_props;
            if (!getPropDelta) {
                root = new SDKPropertyBag();
            }
            boolean filePropWasDirty = false;
            boolean filePropWasRemoved = false;
            Property filesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            if (filesProp != null && filesProp.isDirty()) {
                filePropWasDirty = true;
                // the dirty flag is cleared for packing and restored afterwards
                filesProp.cleanFlag(536870912);
            }
            // File ops are written only when SI_FILES is dirty and the file bit is set. Each
            // locale key becomes a property ID via nameToID, and applyDelta maps it back with
            // idToName.
            if (filePropWasDirty && getFileDelta) {
                SDKPropertyBag fileOpBag = (SDKPropertyBag) root.addPropertyBag(SI_DELTA_FILEOPS, null).getPropertyBag();
                if (infoObject.m_fileObjectsMap != null) {
                    Set<String> keys = infoObject.m_fileObjectsMap.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String locale = iter.next();
                        Files fileObjects = infoObject.m_fileObjectsMap.get(locale);
                        // Each locale's ops are stored as a nested bag under that locale's ID.
                        Property prop = fileOpBag.addItem(IDHelper.nameToID(locale), null, 134217728);
                        PropertyBag bag = prop.getPropertyBag();
                        fileObjects.saveOps(bag);
                    }
                }
            }
            // The meta info carries the CUID and, when present, SI_OBJ_VERSION. It is removed
            // again after packing and on apply, so it never stays in the bag.
            SDKPropertyBag metaInfo = (SDKPropertyBag) root.addPropertyBag(SI_DELTA_METAINFO, null).getPropertyBag();
            metaInfo.addItem(PropertyIDs.SI_CUID, infoObject.getCUIDFromCMS(), 0);
            Integer objVersion = null;
            IProperty objVersionProp = infoObject.getProperty(PropertyIDs.SI_OBJ_VERSION);
            if (objVersionProp != null) {
                objVersion = (Integer) objVersionProp.getValue();
            }
            if (objVersion != null) {
                metaInfo.addItem(PropertyIDs.SI_OBJ_VERSION, objVersion, 0);
            }
            // A mask of 0 packs the whole bag. New or updated objects send everything, and without
            // the file bit SI_FILES is taken out first and put back after packing.
            int includeMask = 0;
            if (!infoObject.m_isNew && !infoObject.m_isUpdate) {
                // existing objects only pack their dirty properties
                includeMask = 536870912;
            } else if (!getFileDelta && root.containsKey(PropertyIDs.SI_FILES)) {
                root.removeLocal(PropertyIDs.SI_FILES);
                filePropWasRemoved = true;
            }
            IBagPacker packer = infoObject.getPacker();
            // The delta nests packed bags inside one outer packed string. SI_DELTA, SI_PROCESSINFO
            // and SI_SCHEDULEINFO are the IDs applyDelta reads them back by.
            char[] packedRoot = packer.packToChar(root, includeMask, 0, false, 0, 0);
            SDKPropertyBag allroot = new SDKPropertyBag();
            allroot.addItem(PropertyIDs.SI_DELTA, packedRoot, 0);
            IProcessingInfo procInfo = infoObject.getProcessingInfo();
            ISchedulingInfo scheInfo = infoObject.getSchedulingInfo();
            if (procInfo != null) {
                // Processing and scheduling info use the same mask as the main bag, so for
                // existing objects only their dirty properties are sent.
                char[] packedProcInfo = packer.packToChar((PropertyBag) procInfo.properties(), includeMask, 0, false, 0,
                        0);
                allroot.addItem(PropertyIDs.SI_PROCESSINFO, packedProcInfo, 0);
            }
            if (scheInfo != null) {
                char[] packedSchedInfo = packer.packToChar((PropertyBag) scheInfo.properties(), includeMask, 0, false,
                        0, 0);
                allroot.addItem(PropertyIDs.SI_SCHEDULEINFO, packedSchedInfo, 0);
            }
            String result = infoObject.getPacker().pack(allroot, 0, 0, false, 0, 0);
            // restore the bag to its state before packing
            root.removeLocal(SI_DELTA_METAINFO);
            // SI_FILES is re-added with the value it had before packing, or null if there was no
            // files property.
            if (filePropWasRemoved) {
                Object value = null;
                if (filesProp != null) {
                    value = filesProp.getValue();
                }
                root.addItem(PropertyIDs.SI_FILES, value, 0);
            }
            // filesProp is non-null here, because the dirty flag could only have been seen on an
            // existing property.
            if (filePropWasDirty) {
                filesProp.setFlag(536870912);
                if (getFileDelta) {
                    root.removeLocal(SI_DELTA_FILEOPS);
                }
            }
            return result;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getDelta_aroundBody77$advice(InfoObject infoObject, int deltaFlags,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getDelta_aroundBody76(infoObject, deltaFlags);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final boolean applyDelta_aroundBody78(InfoObject infoObject, String delta) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // 65535 applies both the property and the file delta.
            return infoObject.applyDelta(delta, 65535);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object applyDelta_aroundBody79$advice(InfoObject infoObject, String delta,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            // The boolean result is boxed because the advice returns Object.
            return Conversions.booleanObject(applyDelta_aroundBody78(infoObject, delta));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final boolean applyDelta_aroundBody80(InfoObject infoObject, String delta, int deltaFlags)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean applied;
        try {
            // A null or empty delta changes nothing and still reports success. In that case the
            // flags are not checked, so flags of 0 do not throw.
            if (delta != null && delta.length() != 0) {
                boolean applyPropDelta = (deltaFlags & 1) != 0;
                boolean applyFileDelta = (deltaFlags & 2) != 0;
                if (!applyPropDelta && !applyFileDelta) {
                    throw new SDKException.InvalidArg(deltaFlags);
                }
                // The CUID is read before the merge because the merged delta may carry another
                // object's SI_CUID; it is written back below.
                String thisCUID = infoObject.getCUIDFromCMS();
                boolean hasOrigFilesBag = false;
                // Whether a files bag existed must be known before the merge, which can add or
                // replace SI_FILES.
                PropertyBag origFilesBag = infoObject.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                if (origFilesBag != null) {
                    hasOrigFilesBag = true;
                }
                IBagUnpacker unpacker = infoObject.getUnpacker();
                unpacker.initialize(delta);
                SDKPropertyBag allroot = new SDKPropertyBag();
                allroot.merge(unpacker);
                String packedRoot = allroot.getString(PropertyIDs.SI_DELTA);
                IBagUnpacker rootUnpacker = infoObject.getUnpacker();
                rootUnpacker.initialize(packedRoot);
                // Processing and scheduling info are merged whenever present, even when only the
                // file bit is set.
                String processInfo = allroot.getString(PropertyIDs.SI_PROCESSINFO);
                String scheduleInfo = allroot.getString(PropertyIDs.SI_SCHEDULEINFO);
                SDKPropertyBag root = infoObject.m_props;
                // Without the prop bit, the property delta is merged into a throwaway bag, so this
                // object's properties stay unchanged.
                if (!applyPropDelta) {
                    root = new SDKPropertyBag();
                }
                if (processInfo != null) {
                    IBagUnpacker unpackerProcessInfo = infoObject.getUnpacker();
                    unpackerProcessInfo.initialize(processInfo);
                    ProcessingInfo procInfo = (ProcessingInfo) infoObject.getProcessingInfo();
                    procInfo.merge(unpackerProcessInfo, true, true);
                }
                if (scheduleInfo != null) {
                    IBagUnpacker unpackerScheduleInfo = infoObject.getUnpacker();
                    unpackerScheduleInfo.initialize(scheduleInfo);
                    SchedulingInfo scheInfo = (SchedulingInfo) infoObject.getSchedulingInfo();
                    scheInfo.merge(unpackerScheduleInfo, true, true);
                }
                root.merge(rootUnpacker, true, true);
                // the delta may come from another object; keep this object's ID and CUID
                boolean isIDChanged = false;
                Property idProp = root.getItem(PropertyIDs.SI_ID);
                if (idProp != null) {
                    int id = idProp.getInt();
                    if (id != infoObject.m_uid) {
                        isIDChanged = true;
                        root.setProperty(PropertyIDs.SI_ID, infoObject.m_uid);
                    }
                }
                // The CUID is always forced back to this object's value, even when SI_ID matched.
                root.setProperty(PropertyIDs.SI_CUID, thisCUID);
                SDKPropertyBag fileOpBag = (SDKPropertyBag) root.getPropertyBag(SI_DELTA_FILEOPS);
                // Files are touched only with the file bit set and a non-empty ops bag.
                if (applyFileDelta && fileOpBag != null && !fileOpBag.isEmpty()) {
                    // A delta whose SI_ID differs from this object cannot be applied onto existing
                    // files, so that case throws; without existing files, any cached file objects
                    // and SI_FILES are dropped so the file ops below rebuild them from scratch.
                    if (isIDChanged) {
                        if (hasOrigFilesBag) {
                            // The exception reports this object's ID, title and kind.
                            throw new SDKException.OriginalObjectHasChanged(new Integer(infoObject.getID()),
                                    infoObject.getTitle(), infoObject.getKind());
                        }
                        if (infoObject.m_fileObjectsMap != null) {
                            infoObject.m_fileObjectsMap.clear();
                        }
                        infoObject.properties().removeLocal(PropertyIDs.SI_FILES);
                    }
                    Set keys = fileOpBag.keySet();
                    Iterator iter = keys.iterator();
                    while (iter.hasNext()) {
                        Integer id = (Integer) iter.next();
                        String locale = IDHelper.idToName(id);
                        IFiles files = null;
                        // Locale keys are compared case-insensitively, matching the
                        // CaseInsensHashMap that getDelta reads them from. "SINGLE" and "SOURCE"
                        // are reserved keys; any other key is treated as a locale name.
                        if (locale.equalsIgnoreCase("SINGLE")) {
                            files = infoObject.getFiles();
                        } else if (locale.equalsIgnoreCase("SOURCE")) {
                            files = infoObject.getSourceFiles(IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST);
                        } else {
                            files = infoObject.getFiles(LocaleConversion.toJavaLocale(locale),
                                    IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST);
                        }
                        ((Files) files).doOps(fileOpBag.getPropertyBag(id));
                    }
                }
                // The meta info and file ops entries come in with the merged delta; they are
                // removed so they do not remain as properties.
                root.removeLocal(SI_DELTA_METAINFO);
                root.removeLocal(SI_DELTA_FILEOPS);
                // The cached parent ID and name are re-read from m_props, not from root. When the
                // prop bit is off, they therefore keep the values already in m_props. A missing
                // property leaves the old cached value and only logs a warning.
                Property prop = infoObject.m_props.getItem(PropertyIDs.SI_PARENTID);
                if (prop != null) {
                    infoObject.m_parentId = prop.getInt();
                } else {
                    LOG.warn("applyDelta(): SI_PARENTID not found.");
                }
                prop = infoObject.m_props.getItem(PropertyIDs.SI_NAME);
                if (prop != null) {
                    infoObject.m_name = prop.getString();
                } else {
                    LOG.warn("applyDelta(): SI_NAME not found.");
                }
                applied = true;
            } else {
                applied = true;
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return applied;
    }

    private static final Object applyDelta_aroundBody81$advice(InfoObject infoObject, String delta, int deltaFlags,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return Conversions.booleanObject(applyDelta_aroundBody80(infoObject, delta, deltaFlags));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void initFromSerialization_aroundBody82(InfoObject infoObject, ISecuritySession session,
            String packedRootProps, String packedSerProps, IFiles files, ISecurityInfo deltaSecurityInfo,
            ISecurityInfo2 deltaSecurityInfo2) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // The session is set first because its APS version is read further down.
            infoObject.m_session = session;
            IBagUnpacker unpacker = infoObject.getUnpacker();
            unpacker.initialize(packedRootProps);
            infoObject.m_rootBag.merge(unpacker);
            IBagUnpacker innerUnpacker = infoObject.getUnpacker();
            innerUnpacker.initialize(packedSerProps);
            infoObject.m_serBag.merge(innerUnpacker);
            // The cached fields are read only after m_serBag has been merged from the packed
            // string.
            infoObject.m_uid = infoObject.m_serBag.getItem(PropertyIDs.SI_ID).getInt();
            infoObject.m_parentId = infoObject.m_serBag.getItem(PropertyIDs.SI_PARENTID).getInt();
            infoObject.m_name = infoObject.m_serBag.getItem(PropertyIDs.SI_NAME).getString();
            // SI_OBTYPE is narrowed to short, so values outside the short range wrap.
            infoObject.m_objType = (short) infoObject.m_serBag.getItem(PropertyIDs.SI_OBTYPE).getInt();
            infoObject.m_lastPropertiesSet = infoObject.m_serBag.getItem(SI_BASE_LAST_PROPSET).getInt();
            infoObject.m_isNew = infoObject.m_serBag.getItem(SI_BASE_ISNEW).getBoolean();
            infoObject.m_isUpdate = infoObject.m_serBag.getItem(SI_BASE_ISUPDATE).getBoolean();
            infoObject.m_options = infoObject.m_serBag.getItem(SI_BASE_OPTIONS).getInt();
            infoObject.m_lastTimeStamp = infoObject.m_serBag.getItem(SI_BASE_LAST_TS).getInt();
            infoObject.m_securitySurrogateID = infoObject.m_serBag.getInt(PropertyIDs.SI_BASE_SEC_SURROGATE);
            int cmsVersion = infoObject.m_session.getAPSVersion();
            // Security info is initialised only when a delta is supplied. The cast below relies on
            // getSecurityInfo returning the type that matches the CMS version range.
            if (deltaSecurityInfo != null) {
                // CMS versions 1150 to 1199 use the backward-compatible security info
                if (cmsVersion >= 1150 && cmsVersion < 1200) {
                    SecurityInfoBackward secInfo = (SecurityInfoBackward) infoObject.getSecurityInfo();
                    if (secInfo != null) {
                        secInfo.initFromSerialization(deltaSecurityInfo);
                    }
                } else {
                    SecurityInfo secInfo = (SecurityInfo) infoObject.getSecurityInfo();
                    if (secInfo != null) {
                        secInfo.initFromSerialization(deltaSecurityInfo);
                    }
                }
            }
            // SecurityInfo2 is handled on its own, regardless of the CMS version.
            if (deltaSecurityInfo2 != null) {
                SecurityInfo2 secInfo2 = (SecurityInfo2) infoObject.getSecurityInfo2();
                if (secInfo2 != null) {
                    secInfo2.initFromSerialization(deltaSecurityInfo2);
                }
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
}
