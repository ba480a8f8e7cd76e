package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Info object backed by a property bag. Its security info and per-locale file collections are
 * created on first use and cached on the instance.
 */
public class InfoObject implements Serializable, IInternalInfoObject {

    private static final ILogger LOG;

    protected SDKPropertyBag m_props;

    private ISecurityInfo m_securityInfo;

    private ISecurityInfo2 m_securityInfo2;

    private CaseInsensHashMap<String, Files> m_fileObjectsMap;

    private CaseInsensHashMap<String, Files> m_removedFileObjectsMap;

    protected ISecuritySession m_session;

    /**
     * Body of getSecurityInfo(): lazily creates the security info matching the CMS version.
     */
    private static final ISecurityInfo getSecurityInfo_aroundBody34(InfoObject infoObject) {
        // The counter is raised here and lowered in the finally block, so it stays balanced even
        // when the body throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            LOG.assertNotNull(infoObject.m_session, "m_session is null.");
            // Once created, the same instance is returned on every later call.
            if (infoObject.m_securityInfo == null) {
                try {
                    int cmsVersion = infoObject.m_session.getAPSVersion();
                    // Only CMS versions 1150 through 1199 get SecurityInfoBackward. For example,
                    // 1180 gets it, while 1149 and 1200 get SecurityInfo.
                    if ((cmsVersion >= 1150) && (cmsVersion < 1200)) {
                        infoObject.m_securityInfo = new SecurityInfoBackward(infoObject, infoObject.m_session);
                    } else {
                        infoObject.m_securityInfo = new SecurityInfo(infoObject, infoObject.m_session);
                    }
                } catch (SDKException e) {
                    LOG.error("Couldn't get CMS version", e);
                    // The field stays null on failure, so the next call tries to read the version
                    // again rather than caching the error.
                    return null;
                }
            }
            return infoObject.m_securityInfo;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    // Runs the body inside a trace scope named after the declaring class and method.
    private static final Object getSecurityInfo_aroundBody35$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // 46 is '.', so "com.x.InfoObject" becomes "InfoObject". A name with no dot is kept whole.
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // The scope is popped in the finally block, so it is closed even if the body throws.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSecurityInfo_aroundBody34(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getSecurityInfo2(): lazily creates the security info.
     */
    private static final ISecurityInfo2 getSecurityInfo2_aroundBody36(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            LOG.assertNotNull(infoObject.m_session, "m_session is null.");
            if (infoObject.m_securityInfo2 == null) {
                // No version check is made here; this is always SecurityInfo2.
                infoObject.m_securityInfo2 = new SecurityInfo2(infoObject, infoObject.m_session);
            }
            return infoObject.m_securityInfo2;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getSecurityInfo2_aroundBody37$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSecurityInfo2_aroundBody36(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFiles().
     */
    private static final IFiles getFiles_aroundBody38(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // A missing SI_FILES is tolerated only on a new object. An existing object without it
            // throws PropertyNotFound.
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new info object, Files object has not yet
                    // been created
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            IFiles fileObj = null;
            if (infoObject.hasFiles()) {
                // The single-language entry is tried first. Only when it is absent does the locale
                // fallback run.
                fileObj = infoObject.getFileObjects("SINGLE");
                if (fileObj == null) {
                    // Get the fallback files.
                    Locale PVL = null;
                    // A missing preferred viewing locale is treated as none, and the fallback
                    // search then starts from "SOURCE".
                    try {
                        PVL = infoObject.m_session.getUserInfo().getPreferredViewingLocale();
                    } catch (SDKException.PropertyNotFound e) {
                        // No preferred viewing locale available.
                        PVL = null;
                    }

                    String matching_locale = infoObject.getFilesFallbackLocale(PVL == null ? "SOURCE" : LocaleConversion.fromJavaLocale(PVL));
                    if (matching_locale != null) {
                        fileObj = infoObject.getFileObjects(matching_locale);
                    }
                }
            }
            // If nothing was found, a multilingual object gets a new SOURCE entry. Anything else,
            // including a new object with no SI_FILES, gets a new SINGLE entry.
            if (fileObj == null) {
                if (infoObject.hasFiles() && infoObject.isMultilingualFiles()) {
                    fileObj = infoObject.createFileObjects("SOURCE");
                } else {
                    fileObj = infoObject.createFileObjects("SINGLE");
                }
            }
            return fileObj;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getFiles_aroundBody39$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFiles_aroundBody38(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFiles(Locale, LocaleOption).
     */
    private static final IFiles getFiles_aroundBody40(InfoObject infoObject, Locale locale,
            IInfoObject.LocaleOption option) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new info object, Files object has not yet
                    // been created
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            String localeStr = LocaleConversion.fromJavaLocale(locale);
            Files fileObj = null;

            // A locale removed through removeFiles is hidden below even if getFileObjects still
            // yields an entry for it.
            boolean isFilesRemoved = (infoObject.m_removedFileObjectsMap != null && infoObject.m_removedFileObjectsMap.containsKey(localeStr));

            if (infoObject.hasFiles()) {
                // Single-language files ignore the locale. FALLBACK returns the SINGLE entry,
                // DEFAULT returns null, and CREATE_IF_NOT_EXIST creates an entry under the
                // requested locale.
                if (!infoObject.isMultilingualFiles()) {
                    // Single language fallback to return the files
                    if (option == IInfoObject.LocaleOption.FALLBACK) {
                        fileObj = infoObject.getFileObjects("SINGLE");
                    }
                } else {
                    fileObj = infoObject.getFileObjects(localeStr);
                    // A removed translation is not returned.
                    if (isFilesRemoved) {
                        fileObj = null;
                    }
                    if (fileObj == null && (option == IInfoObject.LocaleOption.FALLBACK)) {
                        String matching_locale = infoObject.getFilesFallbackLocale(localeStr);
                        if (matching_locale == null) {
                            // With FALLBACK, no matching locale means null is returned here;
                            // nothing is created.
                            return null;
                        }
                        fileObj = infoObject.getFileObjects(matching_locale);
                    }
                }
            }
            if (fileObj == null && (option == IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST)) {
                isFilesRemoved = (infoObject.m_removedFileObjectsMap != null && infoObject.m_removedFileObjectsMap.containsKey(localeStr));
                if (isFilesRemoved) {
                    // Restore the removed translation in the props bag.
                    fileObj = infoObject.m_removedFileObjectsMap.remove(localeStr);
                    PropertyBag filesBag = infoObject.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                    if (filesBag == null) {
                        filesBag = infoObject.m_props.addItem(PropertyIDs.SI_FILES, null, 1207959552).getPropertyBag();
                    }
                    Integer localeId;
                    // This locale-to-ID mapping matches the one in removeFiles. Keep the two in
                    // step, or a restored entry would land under a different ID than the one
                    // removed.
                    if (localeStr.equalsIgnoreCase("SOURCE")) {
                        localeId = PropertyIDs.SOURCE;
                    } else {
                        String cLocale = LocaleConversion.canonicalize(localeStr);
                        localeId = IDHelper.nameToID(cLocale);
                    }
                    // The restored entry reuses the same Files object's properties. Since
                    // removeFiles emptied it, it comes back without its files.
                    filesBag.addItem(localeId, null, 134217728).setValue(fileObj.properties());
                } else {
                    fileObj = infoObject.createFileObjects(localeStr);
                }
            }

            return fileObj;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getFiles_aroundBody41$advice(InfoObject infoObject, Locale locale,
            IInfoObject.LocaleOption option, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFiles_aroundBody40(infoObject, locale, option);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getSourceFiles(LocaleOption).
     */
    private static final IFiles getSourceFiles_aroundBody42(InfoObject infoObject, IInfoObject.LocaleOption option)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new InfoObject, Files property does not
                    // exists, ignore
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            Files fileOjb = null;
            // Single-language objects answer a FALLBACK request with the SINGLE entry. Otherwise,
            // missing source files give null unless CREATE_IF_NOT_EXIST is asked for.
            if (infoObject.hasFiles() && !infoObject.isMultilingualFiles() && (option == IInfoObject.LocaleOption.FALLBACK)) {
                fileOjb = infoObject.getFileObjects("SINGLE");
            } else if (!infoObject.hasSourceFiles() && (option != IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST)) {
                return null;
            } else {
                fileOjb = infoObject.getFileObjects("SOURCE");
                // A source entry is created only for CREATE_IF_NOT_EXIST. DEFAULT and FALLBACK can
                // still return null here.
                if (fileOjb == null && option == IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST) {
                    fileOjb = infoObject.createFileObjects("SOURCE");
                }
                return fileOjb;
            }
            return fileOjb;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getSourceFiles_aroundBody43$advice(InfoObject infoObject, IInfoObject.LocaleOption option,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSourceFiles_aroundBody42(infoObject, option);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFileObjectsMap(): fills the map by loading every files object once.
     */
    private static final Map getFileObjectsMap_aroundBody44(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // The map is built only on the first call. Later calls return it as is, without
            // reloading.
            if (infoObject.m_fileObjectsMap == null) {
                infoObject.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
                if (infoObject.hasFiles()) {
                    if (!infoObject.isMultilingualFiles()) {
                        // The results of these loads are ignored. The map returned is whatever
                        // these calls leave in m_fileObjectsMap.
                        infoObject.getFileObjects("SINGLE");
                    } else {
                        infoObject.getSourceFiles(IInfoObject.LocaleOption.DEFAULT);
                        List locales = infoObject.getFileLocales();
                        Iterator iter = locales.iterator();
                        while (iter.hasNext()) {
                            Locale locale = (Locale) iter.next();
                            infoObject.getFileObjects(LocaleConversion.fromJavaLocale(locale));
                        }
                    }
                }
            }
            return infoObject.m_fileObjectsMap;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getFileObjectsMap_aroundBody45$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFileObjectsMap_aroundBody44(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of removeFiles(Locale).
     */
    private static final IFiles removeFiles_aroundBody46(InfoObject infoObject, Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!infoObject.hasFiles()) {
                // Unlike the getters, removal throws even on a new object without SI_FILES.
                throw new SDKException.PropertyNotFound("SI_FILES");
            }
            if (!infoObject.isMultilingualFiles()) {
                // Single-language files are never removed; the call just returns null.
                return null;
            }
            if (infoObject.m_removedFileObjectsMap == null) {
                infoObject.m_removedFileObjectsMap = new CaseInsensHashMap<String, Files>();
            }
            Files removedFiles = null;
            String localeStr = null;
            // Locale lower-cases the language, so any Locale whose language is "source" with no
            // country or variant takes the source branch.
            if (locale.equals(new Locale("SOURCE"))) {
                removedFiles = (Files) infoObject.getSourceFiles(IInfoObject.LocaleOption.DEFAULT);
                localeStr = "SOURCE";
            } else {
                removedFiles = (Files) infoObject.getFiles(locale, IInfoObject.LocaleOption.DEFAULT);
                localeStr = LocaleConversion.fromJavaLocale(locale);
            }
            // Nothing is recorded as removed when the locale has no files of its own.
            if (removedFiles == null) {
                return null;
            }
            // The object is recorded before it is emptied, so getFiles with CREATE_IF_NOT_EXIST
            // can later restore this same object.
            infoObject.m_removedFileObjectsMap.put(localeStr, removedFiles);
            // Remove all the IFile's from the translation.
            for (int i = removedFiles.size() - 1; i >= 0; i--) {
                removedFiles.remove(i);
            }
            // Remove the property
            Integer localeId;
            if (localeStr.equalsIgnoreCase("SOURCE")) {
                localeId = PropertyIDs.SOURCE;
            } else {
                String cLocale = LocaleConversion.canonicalize(localeStr);
                localeId = IDHelper.nameToID(cLocale);
            }
            // Get files root Property
            Property rootFilesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            // SI_FILES was checked to exist at the top of this method.
            PropertyBag rootFiles = rootFilesProp.getPropertyBag();
            // Remove the translation from the bag.
            rootFiles.remove(localeId);

            // Clear the flag on the root property once it holds no
            // non-deleted properties.
            boolean emptyBag = true;
            // Removed entries may stay in the bag marked as deleted, so size alone does not show
            // emptiness. The flag is cleared only when every remaining entry is deleted.
            if (rootFiles.size() != 0) {
                for (Iterator it = rootFiles.allIterator(); it.hasNext();) {
                    Property p = (Property) it.next();
                    if (!p.isDeleted()) {
                        emptyBag = false;
                        break;
                    }
                }
            }
            if (emptyBag) {
                // The flag is cleared only when no live translation is left. Otherwise it stays
                // set.
                rootFilesProp.cleanFlag(1073741824);
            }
            return removedFiles;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object removeFiles_aroundBody47$advice(InfoObject infoObject, Locale locale,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return removeFiles_aroundBody46(infoObject, locale);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of removeSourceFiles().
     */
    private static final IFiles removeSourceFiles_aroundBody48(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // This delegates with the "SOURCE" locale so it follows the source branch of
            // removeFiles.
            return infoObject.removeFiles(new Locale("SOURCE"));
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object removeSourceFiles_aroundBody49$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return removeSourceFiles_aroundBody48(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of hashCode(): the object's ID.
     */
    private static final int hashCode_aroundBody50(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Objects with the same ID hash alike.
            return infoObject.getID();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object hashCode_aroundBody51$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            // The int is boxed because the wrapper returns Object.
            return Conversions.intObject(hashCode_aroundBody50(infoObject));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

}
