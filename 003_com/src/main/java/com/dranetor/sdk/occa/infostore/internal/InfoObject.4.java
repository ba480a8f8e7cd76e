package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.multilingual.fallback.LocaleFallback;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint$StaticPart;
import org.aspectj.runtime.internal.Conversions;

/**
 * Info object backed by an SDKPropertyBag. It caches Files per key ("SINGLE", "SOURCE" or a locale
 * name), compared case-insensitively, and keeps a separate map of keys marked as removed.
 */
public class InfoObject implements Serializable, IInternalInfoObject {
    private static final ILogger LOG;

    protected SDKPropertyBag m_props;
    private CaseInsensHashMap<String, Files> m_fileObjectsMap;
    private CaseInsensHashMap<String, Files> m_removedFileObjectsMap;

    protected ISecuritySession m_session;
    private String m_name;
    private String m_frsHostName = null;

    private static final JoinPoint$StaticPart ajc$tjp_18;
    private static final JoinPoint$StaticPart ajc$tjp_19;
    private static final JoinPoint$StaticPart ajc$tjp_20;
    private static final JoinPoint$StaticPart ajc$tjp_21;
    private static final JoinPoint$StaticPart ajc$tjp_22;
    private static final JoinPoint$StaticPart ajc$tjp_23;
    private static final JoinPoint$StaticPart ajc$tjp_24;
    private static final JoinPoint$StaticPart ajc$tjp_25;
    private static final JoinPoint$StaticPart ajc$tjp_26;

    public ISecurityInfo2 getSecurityInfo2() throws SDKException {
        // Within the aspect's control flow the plain body runs; otherwise the call goes through the logging advice.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSecurityInfo2_aroundBody36(this);
        }
        return (ISecurityInfo2) getSecurityInfo2_aroundBody37$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_18);
    }

    public String getTitle() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_name;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public String getTitle(Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.getTitle(locale, true);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private String getTranslatedLocales(Integer propId) {
        Property states = (Property) this.getProperty(PropertyIDs.SI_TRANSLATION_STATE);
        if (states != null && states.isContainer()) {
            final PropertyBag propbag = states.getPropertyBag();
            if (propbag == null) {
                // Returning null, unlike an empty string, tells callers to skip filtering
                // altogether.
                return null;
            }
            final PropertyBag propBagTranslationStatePerProp = propbag.getPropertyBag(propId);
            if (propBagTranslationStatePerProp == null) {
                return null;
            }
            // Translated, final and signed-off lists all count as usable. For example, "en,fr", ""
            // and "de" join to "EN,FR,DE".
            final String[] usableLangLists = { propBagTranslationStatePerProp.getString(PropertyIDs.TRANSLATED),
                    propBagTranslationStatePerProp.getString(PropertyIDs.FINAL),
                    propBagTranslationStatePerProp.getString(PropertyIDs.SIGNED_OFF) };
            final StringBuilder usableLangs = new StringBuilder();
            for (int i = 0; i < usableLangLists.length; ++i) {
                if (usableLangLists[i] != null && usableLangLists[i].length() > 0) {
                    if (usableLangs.length() > 0) {
                        usableLangs.append(',');
                    }
                    usableLangs.append(usableLangLists[i]);
                }
            }
            // Locale.ENGLISH keeps upper-casing independent of the default locale, so comparisons
            // with the upper-cased locale names match.
            final String usableLangsStr = usableLangs.toString().toUpperCase(Locale.ENGLISH);
            return usableLangsStr;
        }
        // If none of the three lists has content, the joined result is an empty string rather than
        // null.
        return null;
    }

    public String getTitle(Locale locale, boolean doFallback) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Property prop = (Property) this.getProperty(PropertyIDs.SI_ML_NAME);
            if (prop != null && prop.isContainer()) {
                PropertyBag names = prop.getPropertyBag();
                if (names != null) {
                    final String translatedLocales = this.getTranslatedLocales(PropertyIDs.SI_NAME);
                    // "ALL" in the translation state means every stored name is usable. Otherwise
                    // only names whose locale appears in the usable list survive. The check is a
                    // substring test against the comma-joined list, not a per-entry comparison.
                    if (translatedLocales != null && !translatedLocales.contains("ALL")) {
                        // Filtering runs on a copy so the stored SI_ML_NAME bag keeps every
                        // translation.
                        final PropertyBag usableNames = names.copy();
                        Iterator<Integer> iter = usableNames.keySet().iterator();
                        while (iter.hasNext()) {
                            final Integer id = iter.next();
                            final String name = IDHelper.idToName(id);
                            if (!translatedLocales.contains(name.toUpperCase(Locale.ENGLISH))) {
                                iter.remove();
                            }
                        }
                        names = usableNames;
                    }
                    try {
                        if (doFallback) {
                            // The lookup order is the requested locale, then the object's fallback
                            // locale, then the plain title as the final default.
                            return names.getString(locale, this.getFallbackLocale(), this.getTitle());
                        }
                        return names.getStringNoFallback(locale);
                    } catch (Exception e) {
                        if (InfoObject.LOG.isErrorEnabled()) {
                            InfoObject.LOG.error("getTitle() failed to get property SI_ML_NAME, msg=" + e.getMessage(), e);
                        }
                        throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_NAME);
                    }
                }
            }
            // With no multilingual name bag, fallback gives the plain title and no-fallback gives
            // null.
            return doFallback ? this.getTitle() : null;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public List<Locale> getTitleLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.getPropertyLocales(PropertyIDs.SI_ML_NAME, PropertyIDs.SI_NAME);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private List<Locale> getPropertyLocales(final Integer id, final Integer stateProp) throws SDKException {
        final Property prop = (Property) this.getProperty(id);
        // A missing property is an error. A non-container property yields an empty list.
        if (prop == null) {
            throw new SDKException.PropertyNotFound(IDHelper.idToName(id));
        }
        final ArrayList<Locale> locales = new ArrayList<Locale>();
        if (prop.isContainer()) {
            PropertyBag names = prop.getPropertyBag();
            if (names != null) {
                try {
                    final String translatedLocales = this.getTranslatedLocales(stateProp);
                    if (translatedLocales != null && !translatedLocales.contains("ALL")) {
                        final PropertyBag usableNames = names.copy();
                        final Iterator<Integer> iterUsable = usableNames.keySet().iterator();
                        while (iterUsable.hasNext()) {
                            final Integer idUsable = iterUsable.next();
                            final String name = IDHelper.idToName(idUsable);
                            if (!translatedLocales.contains(name.toUpperCase(Locale.ENGLISH))) {
                                iterUsable.remove();
                            }
                        }
                        names = usableNames;
                    }
                    final Set<Integer> keys = names.keySet();
                    for (final Integer localeID : keys) {
                        final String localeName = IDHelper.idToName(localeID);
                        // Keys with no name or no Java locale are skipped rather than failing the
                        // whole list.
                        if (localeName == null) {
                            continue;
                        }
                        final Locale locale = LocaleConversion.toJavaLocale(localeName);
                        if (locale == null) {
                            continue;
                        }
                        locales.add(locale);
                    }
                } catch (Exception e) {
                    if (InfoObject.LOG.isWarnEnabled()) {
                        InfoObject.LOG.warn("getPropertyLocales() msg=" + e.getMessage(), e);
                    }
                }
            }
        }
        return locales;
    }

    public void setTitle(String title) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // getTitle() reads only m_name. Changing SI_NAME through setProperty directly leaves
            // it stale, so titles should be set here to keep both in step.
            this.setProperty(PropertyIDs.SI_NAME, title);
            this.m_name = title;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public String createFrsUrl() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // An explicit FRS host name overrides the default friendly name.
            final String frsHost = (this.m_frsHostName == null) ? this.getDefaultFRSFriendlyName() : this.m_frsHostName;
            final FrsURL url = new FrsURL(frsHost, this.getDefaultDestFRSDirPath());
            return url.toString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IFiles getFiles() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getFiles_aroundBody38(this);
        }
        return (IFiles) getFiles_aroundBody39$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_19);
    }

    public IFiles getFiles(Locale locale, IInfoObject.LocaleOption option) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getFiles_aroundBody40(this, locale, option);
        }
        return (IFiles) getFiles_aroundBody41$advice(this, locale, option, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_20);
    }

    public IFiles getSourceFiles(IInfoObject.LocaleOption option) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSourceFiles_aroundBody42(this, option);
        }
        return (IFiles) getSourceFiles_aroundBody43$advice(this, option, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_21);
    }

    public List<Locale> getFileLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Only an object that is still new may lack SI_FILES. For a saved object the absence
            // is an error.
            if (!this.hasFiles() && !this.isNew()) {
                throw new SDKException.PropertyNotFound("SI_FILES");
            }
            if (!this.hasFiles() && this.isNew()) {
                return null;
            }
            // Single-language files have no per-locale list, so null is returned rather than an
            // empty list.
            if (!this.isMultilingualFiles()) {
                return null;
            }
            final ArrayList<Locale> fileLocales = new ArrayList<Locale>();
            PropertyBag rootFilesBag = null;
            rootFilesBag = this.m_props.getItem(PropertyIDs.SI_FILES).getPropertyBag();
            final Set locales = rootFilesBag.keySet();
            final Iterator iter = locales.iterator();
            while (iter.hasNext()) {
                final Integer localeid = (Integer) iter.next();
                final Property currentProp = rootFilesBag.getItem(localeid);
                // Entries with flag bit 0x4000000 set are left out of the locale list.
                if ((currentProp.getFlags() & 0x4000000) != 0x0) {
                    continue;
                }
                final String localeStr = IDHelper.idToName(localeid);
                // SOURCE is a key in the same bag but not a locale.
                if (localeStr.equalsIgnoreCase("SOURCE")) {
                    continue;
                }
                final Locale locale = LocaleConversion.toJavaLocale(localeStr);
                fileLocales.add(locale);
            }
            return fileLocales;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * This is true only when SI_FILES holds a bag that contains a SOURCE sub-bag.
     */
    private boolean hasSourceFiles() throws SDKException {
        final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp == null) {
            return false;
        }
        if (filesProp.getValue() == null) {
            return false;
        }
        final PropertyBag bag = (PropertyBag) filesProp.getValue();
        final PropertyBag bag2 = bag.getPropertyBag(PropertyIDs.SOURCE);
        return bag2 != null;
    }

    private boolean hasFiles() {
        final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp == null || filesProp.getValue() == null) {
            return false;
        }
        return true;
    }

    public boolean isMultilingualFiles() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
            // This reads the flags of the SI_FILES item directly, so SI_FILES must exist. Callers
            // check hasFiles first.
            return (filesProp.getFlags() & 0x40000000) != 0x0;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Candidates are SOURCE, when present, plus every file locale. The only fallback tried is the
     * object's fallback locale, and the same set serves as both available lists.
     */
    private String getFilesFallbackLocale(final String locale) throws SDKException {
        final HashSet<String> availableLocales = new HashSet<String>();
        if (this.hasSourceFiles()) {
            availableLocales.add("SOURCE");
        }
        final List<Locale> fileLocales = this.getFileLocales();
        final Iterator<Locale> iter = fileLocales.iterator();
        while (iter.hasNext()) {
            final Locale availableLocale = iter.next();
            availableLocales.add(LocaleConversion.fromJavaLocale(availableLocale));
        }
        final ArrayList<String> fallbacks = new ArrayList<String>();
        final Locale fallbackLocale = this.getFallbackLocale();
        if (fallbackLocale != null) {
            fallbacks.add(LocaleConversion.fromJavaLocale(fallbackLocale));
        }
        final String matching_locale = LocaleFallback.getFallbackForEntity(locale, fallbacks, availableLocales,
                availableLocales);
        return matching_locale;
    }

    private Files getFileObjects(final String locale) throws SDKException {
        if (this.m_fileObjectsMap == null) {
            this.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
        }
        final Files storedFileObjects = (Files) this.m_fileObjectsMap.get(locale);
        if (storedFileObjects != null) {
            // A cached entry is reused unless its locale is also in the removed map. In that case
            // the marker is cleared, a lazy-init listener is attached to the old bag, and
            // execution falls through to rebuild the entry from SI_FILES.
            if (this.m_removedFileObjectsMap == null || !this.m_removedFileObjectsMap.containsKey(locale)) {
                return storedFileObjects;
            }
            final PropertyBag filesBag = (PropertyBag) storedFileObjects.properties();
            this.m_removedFileObjectsMap.remove(locale);
            filesBag.addPropertyChangeListener(new FilesBagLazyInitListener(storedFileObjects, locale));
        }
        if (!this.hasFiles()) {
            return null;
        }
        // A multilingual object has no SINGLE set. Callers must ask for SOURCE or a locale.
        if (this.hasFiles() && this.isMultilingualFiles() && locale.equalsIgnoreCase("SINGLE")) {
            return null;
        }
        final IProperty filesProp = this.m_props.getProperty(PropertyIDs.SI_FILES);
        final PropertyBag tempBag = (PropertyBag) filesProp.getValue();
        PropertyBag filesBag = null;
        Files filesObjects = null;
        // SINGLE uses the whole SI_FILES bag. SOURCE and locale keys use a sub-bag, and a missing
        // sub-bag yields null.
        if (locale.equalsIgnoreCase("SINGLE")) {
            filesBag = tempBag;
            filesObjects = new Files(null);
        } else if (locale.equalsIgnoreCase("SOURCE")) {
            filesBag = tempBag.getPropertyBag(PropertyIDs.SOURCE);
            if (filesBag != null) {
                filesObjects = new Files(null);
            }
        } else {
            // The locale is canonicalized before conversion to a property ID, so differently
            // spelled names reach the same sub-bag.
            final String clocale = LocaleConversion.canonicalize(locale);
            filesBag = tempBag.getPropertyBag(IDHelper.nameToID(clocale));
            if (filesBag != null) {
                filesObjects = new Files(LocaleConversion.toJavaLocale(clocale));
            }
        }
        if (filesObjects != null) {
            final int cmsVersion = this.m_session.getAPSVersion();
            // Versions in [1150, 1200) read with getSecurityInfo; all other versions read with
            // getSecurityInfo2.
            if (cmsVersion >= 1150 && cmsVersion < 1200) {
                filesObjects.readFrom(filesBag, this.m_session, this.getSecurityInfo(), null, true, this, null, false);
            } else {
                filesObjects.readFrom(filesBag, this.m_session, null, this.getSecurityInfo2(), true, this, null, false);
            }
        }
        // A null result is cached too. Because the lookup above only returns non-null entries, a
        // null here is recomputed on the next call.
        this.m_fileObjectsMap.put(locale, filesObjects);
        return filesObjects;
    }

    private Files createFileObjects(final String locale) throws SDKException {
        if (this.m_fileObjectsMap == null) {
            this.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
        }
        final Files storedFileObjects = (Files) this.m_fileObjectsMap.get(locale);
        if (storedFileObjects != null) {
            return storedFileObjects;
        }
        // Creating a SINGLE set is refused once the files are multilingual, matching
        // getFileObjects.
        if (this.hasFiles() && this.isMultilingualFiles() && locale.equalsIgnoreCase("SINGLE")) {
            return null;
        }
        // The URL is computed before any restructuring of SI_FILES and is shared by both Files
        // objects initialized below.
        final String pathURL = this.createFrsUrl();
        // Single-language files move under SOURCE when a locale-specific set is first requested.
        if (this.hasFiles() && !this.isMultilingualFiles() && !locale.equalsIgnoreCase("SINGLE")) {
            final IProperty filesProp = this.m_props.getProperty(PropertyIDs.SI_FILES);
            final PropertyBag filesBag = (PropertyBag) filesProp.getValue();
            if (filesBag != null) {
                // Converting single-language files to multilingual. A new SI_FILES container
                // replaces the old item, and the old bag is kept under SOURCE. 1207959552 is
                // 0x48000000, which includes the 0x40000000 bit that isMultilingualFiles tests, so
                // later calls see the files as multilingual.
                final PropertyBag newBag = this.m_props.addItem(PropertyIDs.SI_FILES, null, 1207959552)
                        .getPropertyBag();
                final Property sourceProp = newBag.addItem(PropertyIDs.SOURCE, null, 134217728);
                sourceProp.setValue(filesBag);
                // A Files object cached under SINGLE is moved to the SOURCE key rather than
                // rebuilt, so callers holding it keep a live view. A new one is built only when
                // none was cached.
                Files files = (Files) this.m_fileObjectsMap.remove("SINGLE");
                if (files == null) {
                    files = new Files(null);
                    files.initialize(filesBag, pathURL, this.m_session, this);
                }
                this.m_fileObjectsMap.put("SOURCE", files);
                if (locale.equalsIgnoreCase("SOURCE")) {
                    return files;
                }
            }
        }
        final PropertyBag filesBag = new SDKPropertyBag();
        Files tempFileObjects = null;
        if (locale.equalsIgnoreCase("SINGLE") || locale.equalsIgnoreCase("SOURCE")) {
            tempFileObjects = new Files(null);
        } else {
            tempFileObjects = new Files(LocaleConversion.toJavaLocale(locale));
        }
        tempFileObjects.initialize(filesBag, pathURL, this.m_session, this);
        final Files fileObjects = tempFileObjects;
        // The new bag starts empty. The listener reacts to its first change, and the entry is
        // cached at once so repeated calls return the same object.
        filesBag.addPropertyChangeListener(new FilesBagLazyInitListener(fileObjects, locale));
        this.m_fileObjectsMap.put(locale, fileObjects);
        return fileObjects;
    }

    public Map<String, Files> getFileObjectsMap() throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (Map) getFileObjectsMap_aroundBody45$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_22);
        }
        return getFileObjectsMap_aroundBody44(this);
    }

    /**
     * This returns the live cache field, which stays null until file objects are first requested.
     */
    public Map<String, Files> getRawFileObjectsMap() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_fileObjectsMap;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IFiles removeFiles(final Locale locale) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return removeFiles_aroundBody46(this, locale);
        }
        return (IFiles) removeFiles_aroundBody47$advice(this, locale, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_23);
    }

    public IFiles removeSourceFiles() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return removeSourceFiles_aroundBody48(this);
        }
        return (IFiles) removeSourceFiles_aroundBody49$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_24);
    }

    @Override
    public int hashCode() {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return hashCode_aroundBody50(this);
        }
        return Conversions.intValue(hashCode_aroundBody51$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_25));
    }

    @Override
    public boolean equals(final Object o) {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return equals_aroundBody52(this, o);
        }
        return Conversions.booleanValue(equals_aroundBody53$advice(this, o, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_26));
    }

    public void setProperty(final Object id, final Object value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_props.setProperty(id, value);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setProperty(final Object id, final boolean value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Booleans are stored through the Object overload as Boolean.TRUE or Boolean.FALSE.
            this.setProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setProperty(final Object id, final int value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Ints are stored through the Object overload after conversion by
            // IntegerConversion.getDefaultInteger.
            this.setProperty(id, IntegerConversion.getDefaultInteger(value));
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
}
