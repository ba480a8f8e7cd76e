package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Info object backed by an SDK property bag. Its Files objects are kept per locale and are tied to
 * the SI_FILES records of that bag.
 */
public class InfoObject implements Serializable, IInternalInfoObject
{
    private static final ILogger LOG;

    protected SDKPropertyBag m_props;

    /**
     * Collection of file objects related to this Infoobject, keyed by locale ( only top-level Files object for multilingual files )
     *
     */
    private CaseInsensHashMap<String,Files> m_fileObjectsMap;
    /**
     * Files objects whose locale record in SI_FILES is marked deleted. The lazy listener consults
     * this map to drop such records instead of attaching them. It may be null.
     */
    private CaseInsensHashMap<String,Files> m_removedFileObjectsMap;

    protected ISecuritySession m_session;
    /**
     * Used with bit 0x8000 cleared when asking the plugin manager for the kind or prog ID.
     */
    private short m_objType;
    /**
     * Null selects the default repository. Otherwise it holds "Input" or "Output", as set by
     * setFileRepository.
     */
    private String m_frsHostName = null;

    /**
     * Tracing advice around initFromSerialization: pushes a trace scope named after the
     * simple class name and the method name for the duration of the call.
     */
    private static final Object initFromSerialization_aroundBody83$advice(InfoObject infoObject,
                                                                          ISecuritySession session,
                                                                          String packedRootProps,
                                                                          String packedSerProps,
                                                                          IFiles files,
                                                                          ISecurityInfo deltaSecurityInfo,
                                                                          ISecurityInfo2 deltaSecurityInfo2,
                                                                          LoggingContextAspect aspectInstance,
                                                                          AroundClosure aroundClosure,
                                                                          JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper: opens a trace scope named "SimpleClass.method" around the body and always
        // closes it, even if the body throws.
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // strip the package part ('.' is 46)
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            // Skips the dot itself, for example "a.b.InfoObject" becomes "InfoObject". A name
            // without a dot is used whole.
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        // Carries state from push to the matching pop, so the pop undoes exactly what the push
        // set.
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            initFromSerialization_aroundBody82(infoObject, session, packedRootProps, packedSerProps, files,
                    deltaSecurityInfo, deltaSecurityInfo2);
            // The wrapped body returns nothing, so the wrapper yields null.
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Takes over a deserialized map of Files objects and hooks each of them up with its bag in SI_FILES.
     */
    private static final void initFromSerializedFilesMap_aroundBody84(InfoObject infoObject,
                                                                       Map fileObjectsMap,
                                                                       Map removedFileBagMap) throws SDKException
    {
        // The counter is incremented and decremented in try/finally, so it stays balanced when the
        // body throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Takes over the given map as is and replaces any existing map. A null map leaves the
            // object with no Files objects and skips the rest, including the removed entries.
            infoObject.m_fileObjectsMap = (CaseInsensHashMap) fileObjectsMap;
            if (infoObject.m_fileObjectsMap == null)
            {
                return;
            }

            // Without SI_FILES, none of the Files objects in the map gets a bag here.
            Property filesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            if ( filesProp == null )
            {
                return;
            }

            // The removed map is created only when there are packed bags to restore. An existing
            // removed map is kept and added to.
            if ( infoObject.m_removedFileObjectsMap == null &&
                 removedFileBagMap != null &&
                 removedFileBagMap.size() > 0)
            {
                infoObject.m_removedFileObjectsMap = new CaseInsensHashMap<String, Files>();
            }

            PropertyBag rootFilesBag = (PropertyBag) filesProp.getValue();
            Iterator entryIter = infoObject.m_fileObjectsMap.entrySet().iterator();
            while (entryIter.hasNext())
            {
                Map.Entry currentFileEntry = (Map.Entry) entryIter.next();
                String locale = (String) currentFileEntry.getKey();
                Files files = (Files) currentFileEntry.getValue();

                // The key is compared ignoring case, matching the case-insensitive map.
                if (locale.equalsIgnoreCase("SINGLE") && files!=null)
                {
                    // single-valued files use the root files bag
                    infoObject.initFiles(files, rootFilesBag);
                    continue;
                }

                // get the files bag to use...
                Property localeFilesProp = rootFilesBag.getItem(IDHelper.nameToID(locale));
                // There are three cases: no record for the locale, a record marked deleted, or a
                // live record.
                if ( localeFilesProp == null )
                {
                    // no record for this locale in SI_FILES: give the Files object a bag of its own
                    if ( LOG.isDebugEnabled() )
                    {
                        LOG.debug("InfoObject.initFromSerializedFilesMap, couldn't get files bag for locale " + locale + ", but an entry exists in FileObjectMap. Decoupling this Files from SI_FILES bag");
                    }
                    // A decoupled bag. Changes made to it are not linked into SI_FILES by this
                    // step.
                    PropertyBag localeFilesBag = new SDKPropertyBag();
                    infoObject.initFiles(files, localeFilesBag);
                }
                else if (localeFilesProp.isDeleted())
                {
                    // A Files object under a deleted record is initialized only when a packed bag
                    // exists for its locale. Otherwise it gets no bag and is not listed as
                    // removed.
                    PropertyBag localeFilesBag = new SDKPropertyBag();
                    if ( removedFileBagMap != null )
                    {
                        char[] packedBag = (char[]) removedFileBagMap.get(locale);
                        if ( packedBag != null )
                        {
                            // unpack the serialized bag of the removed locale
                            IBagUnpacker unpacker = infoObject.getUnpacker();
                            unpacker.initialize(packedBag);
                            localeFilesBag.merge(unpacker);

                            // initialize the Files object from it and remember it as removed
                            infoObject.initFiles(files, localeFilesBag);
                            // The removed map is non-null here, because a non-null packed bag
                            // means removedFileBagMap was non-empty when the map was created
                            // above.
                            infoObject.m_removedFileObjectsMap.put(locale, files);
                        }
                    }
                }
                else
                {
                    // real live Files object bag
                    PropertyBag localeFilesBag = localeFilesProp.getPropertyBag();
                    infoObject.initFiles(files, localeFilesBag);
                }
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object initFromSerializedFilesMap_aroundBody85$advice(InfoObject infoObject,
                                                                               Map fileObjectsMap,
                                                                               Map removedFileBagMap,
                                                                               LoggingContextAspect aspectInstance,
                                                                               AroundClosure aroundClosure,
                                                                               JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            initFromSerializedFilesMap_aroundBody84(infoObject, fileObjectsMap, removedFileBagMap);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Points all Files objects at the default (0), input (1) or output (2) file repository.
     * Returns false without changing anything if a Files object already holds files or has
     * pending file operations.
     */
    private static final boolean setFileRepository_aroundBody86(InfoObject infoObject, int requestedFRS) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Called only for its effect on m_fileObjectsMap. The result is ignored and the field
            // is read directly.
            infoObject.getFileObjectsMap();
            if ( infoObject.m_fileObjectsMap != null ) {
                Set keys = infoObject.m_fileObjectsMap.keySet();
                Iterator keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    String locale = (String) keyIter.next();
                    Files files = (Files) infoObject.m_fileObjectsMap.get(locale);
                    // All Files objects are checked before anything changes. A refusal leaves
                    // m_frsHostName and every path URL untouched.
                    if (files.size () > 0 || files.isPendingFileOps())
                        return false;
                }
            }

            // The argument is validated only after the check above. An invalid value on an object
            // whose Files hold files returns false instead of throwing InvalidArg.
            if(requestedFRS == 0)
            {
            	// A null host name selects the default repository.
            	infoObject.m_frsHostName = null;
            }
            else if (requestedFRS == 1)
            {
            	infoObject.m_frsHostName = "Input";
            }
            else if (requestedFRS == 2)
            {
            	infoObject.m_frsHostName = "Output";
            }
            else
            {
            	throw new SDKException.InvalidArg();
            }

            if ( infoObject.m_fileObjectsMap != null ) {
                Set keys = infoObject.m_fileObjectsMap.keySet();
                Iterator keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    String locale = (String) keyIter.next();
                    Files files = (Files) infoObject.m_fileObjectsMap.get(locale);
                    // Must run after m_frsHostName is set, so that createFrsUrl builds the URL for
                    // the newly chosen repository.
                    files.setPathURL(infoObject.createFrsUrl());
                }
            }
            // Also returns true when there are no Files objects. In that case only the host name
            // changes.
            return true;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object setFileRepository_aroundBody87$advice(InfoObject infoObject,
                                                                      int requestedFRS,
                                                                      LoggingContextAspect aspectInstance,
                                                                      AroundClosure aroundClosure,
                                                                      JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            // The wrapper must return an Object, so the boolean result is boxed.
            return Conversions.booleanObject(setFileRepository_aroundBody86(infoObject, requestedFRS));
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Retrieve the specific kind of the object.
     */
    private static final String getSpecificKind_aroundBody88(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // read the value as string
            String specKind = infoObject.m_props.getString(PropertyIDs.SI_SPECIFIC_KIND);
            // A stored SI_SPECIFIC_KIND value always wins. The plugin is asked only when the value
            // is null.
            if (specKind != null) {
                return specKind;
            } // fetch the kind from the plugin otherwise
            else {
                // look up the plugin of the object type with the 0x8000 flag cleared
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", infoObject.m_session);
                // Bit 0x8000 is cleared from the type before the lookup. For example, a type of
                // 0x8003 is looked up as 0x0003.
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(infoObject.m_objType & ~0x8000));
                return pluginInfo.getKind();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getSpecificKind_aroundBody89$advice(InfoObject infoObject,
                                                                    LoggingContextAspect aspectInstance,
                                                                    AroundClosure aroundClosure,
                                                                    JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return getSpecificKind_aroundBody88(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Retrieve the specific prog ID of the object.
     */
    private static final String getSpecificProgID_aroundBody90(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Unlike getSpecificKind, this tests only whether the property exists. A present
            // property whose value is null returns null and does not fall back to the plugin.
            IProperty prop = infoObject.getProperty(PropertyIDs.SI_SPECIFIC_PROGID);
            if (prop == null) {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", infoObject.m_session);

                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(infoObject.m_objType & ~0x8000));
                return pluginInfo.getProgID();
            } else {
                // Assumes the stored value is a String.
                return (String) prop.getValue();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getSpecificProgID_aroundBody91$advice(InfoObject infoObject,
                                                                      LoggingContextAspect aspectInstance,
                                                                      AroundClosure aroundClosure,
                                                                      JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return getSpecificProgID_aroundBody90(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Set the mobile property bag info (SI_MOBILE_PROPERTIES).
     */
    private static final void setMobileProperties_aroundBody92(InfoObject infoObject, String mobileProps) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            infoObject.setProperty(PropertyIDs.SI_MOBILE_PROPERTIES, mobileProps);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object setMobileProperties_aroundBody93$advice(InfoObject infoObject,
                                                                        String mobileProps,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            setMobileProperties_aroundBody92(infoObject, mobileProps);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Get the mobile property bag info, or null if it is not set.
     */
    private static final String getMobileProperties_aroundBody94(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property) infoObject.getProperty(PropertyIDs.SI_MOBILE_PROPERTIES);
            // An absent property yields null rather than an empty string.
            return (prop == null) ? null : prop.getString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getMobileProperties_aroundBody95$advice(InfoObject infoObject,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return getMobileProperties_aroundBody94(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Set the mobile ready types (SI_MOBILE_READY).
     */
    private static final void setMobileReadyTypes_aroundBody96(InfoObject infoObject, String readyTypes) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            infoObject.setProperty(PropertyIDs.SI_MOBILE_READY, readyTypes);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object setMobileReadyTypes_aroundBody97$advice(InfoObject infoObject,
                                                                        String readyTypes,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            setMobileReadyTypes_aroundBody96(infoObject, readyTypes);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Get the mobile ready types, or null if they are not set.
     */
    private static final String getMobileReadyTypes_aroundBody98(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property) infoObject.getProperty(PropertyIDs.SI_MOBILE_READY);
            // An absent property yields null rather than an empty string.
            return (prop == null) ? null : prop.getString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getMobileReadyTypes_aroundBody99$advice(InfoObject infoObject,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return getMobileReadyTypes_aroundBody98(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    // Throws any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // Because of erasure the cast is not checked, so any Throwable, checked or not, is thrown
        // unchanged. The return type only lets callers write "throw rethrow$(t)".
        throw (T) thrown;
    }

    /**
     * Listener on the property bag of a Files object. On the first change of the bag it
     * attaches the bag to SI_FILES (directly for single-valued files, otherwise as the
     * record of its locale), unregisters itself and passes the change on.
     *
     */
    private class FilesBagLazyInitListener implements IPropertyChangeListener
    {

        /**
         * The Files object whose bag is attached on its first change.
         */
        private Files m_files;
        // either SINGLE, or a locale name
        private String m_locale;

        public FilesBagLazyInitListener(Files files, String locale)
        {
            m_files = files;
            m_locale = locale;
        }

        /**
         * Unregisters before doing anything else, so each registration runs at most once. It then
         * attaches the bag, notifies the Files object, and forwards the triggering change so it is
         * persisted with the bag.
         */
        @Override
        public void propertyChange(Property changed)
        {
            // property bag of the files object
            PropertyBag filesBag = (PropertyBag) m_files.properties();

            // always unregister as listener
            filesBag.removePropertyChangeListener(this);

            // add files property bag to info object property bag
            boolean isSingleValuedFiles = m_locale.equalsIgnoreCase("SINGLE");

            // A single-valued Files object goes straight into SI_FILES only when the object does
            // not already hold multilingual files. Otherwise it is stored as the SOURCE record of
            // the multilingual bag.
            if (isSingleValuedFiles && !(hasFiles() && isMultilingualFiles()))
            {
                // the bag resides directly in SI_FILES
                m_props.setProperty(PropertyIDs.SI_FILES, filesBag);
            }
            else
            {
                // main Files objects resides in a record in a multilingual Files property bag
                if ( isSingleValuedFiles )
                {
                    // Renaming to SOURCE also changes the key used for the removed-files lookup
                    // below, so a removed single-valued Files must be listed under SOURCE.
                    m_locale = "SOURCE";
                }

                // get files object holder from InfoObject
                PropertyBag bag = m_props.getPropertyBag(PropertyIDs.SI_FILES);
                if ( bag == null )
                {
                    // SI_FILES is created on demand when the first multilingual record is
                    // attached, using the flags value passed here.
                    bag = m_props.addItem(PropertyIDs.SI_FILES,
                                          null,
                                          1207959552).getPropertyBag();
                }
                // id of the locale record in the SI_FILES bag
                Integer localeId;
                if (m_locale.equalsIgnoreCase("SOURCE"))
                {
                    localeId = PropertyIDs.SOURCE;
                }
                else
                {
                    // The record id is derived from the canonical locale name, so the id matches
                    // the one used for that locale elsewhere in SI_FILES.
                    String cLocale = LocaleConversion.canonicalize(m_locale);
                    localeId = IDHelper.nameToID(cLocale);
                }

                // A locale listed as removed has its record dropped from SI_FILES instead of
                // attached. The lookup uses m_locale as given, while the record id comes from its
                // canonical form.
                if(m_removedFileObjectsMap != null && m_removedFileObjectsMap.containsKey(m_locale))
                {
                    bag.remove(localeId);
                }
                else
                {
                    bag.setProperty(localeId, filesBag);
                }

            }

            // tell the Files object its bag has been attached
            m_files.propertyChanged();

            // make sure this bag gets marked dirty so its property changes are persisted
            filesBag.propertyChange(changed);
        }
    }

    /**
     * These values match the requestedFRS arguments accepted by setFileRepository: 0 default, 1
     * input, 2 output.
     */
    interface CopyFileModes
    {
        int COPY_FILES_DEFAULT = 0;
        int COPY_FILES_TO_INPUT = 1;
        int COPY_FILES_TO_OUTPUT = 2;
    }
}
