/*
 * Implements a schedulable document info object whose processing, delivery and publication
 * settings live in property bags, with most accessors forwarded to one of two helpers. The
 * processing-info helper is created in the constructor, and the publication-info helper is created
 * on first use. Document metadata (properties, prompts, data providers and locales) is stored as
 * one XML string property. The first accessor that needs it parses the XML once, each section is
 * built lazily from the parsed root, and save() writes all sections back before the base save.
 * Event listeners, migration hooks and dependency lookups plug this object into the surrounding
 * framework.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.webi.IPrecacheTypes;
import com.torvevia.sdk.plugin.desktop.webi.IWebi;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocDataProviders;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompts;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperty;
import com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationInfoHelper;
import com.dranetor.sdk.plugin.desktop.common.internal.WebIntelligenceProcessInfoHelper;
import com.dranetor.sdk.plugin.desktop.common.internal.WebiFormatOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Package-private info object that combines schedulable behaviour from the base class with Web
 * Intelligence processing and publication settings. Per-instance caches are filled lazily and
 * never reset for the life of the object.
 */
final class Webi extends AbstractSchedulableObject implements IWebi, IInternalWebIntelligenceProcessingInfo {
    /**
     * Right IDs that migration expects to find on custom roles. Any right of kind "Webi" outside
     * this set only triggers a warning before it is removed; rights inside the set are removed
     * silently.
     */
    private static final Set<Integer> OBSOLETE_RIGHTS = Collections.unmodifiableSet(new HashSet<Integer>(Arrays
            .asList(new Integer[] { Integer.valueOf(71) })));

    /**
     * One logger shared by all instances. It records XML parse problems, locale handling and save
     * output.
     */
    private static final ILogger LOG = LoggerManager.getLogger(Webi.class);

    /*--------------------------------------------------------------------------------------*/
    /* Variables (begins) **/

    private Set m_universeIDSet;
    /**
     * Lazily built ObjectRelatives view over the DSL universe property, filled by getDSLUniverses.
     * It is kept apart from the map below, so the two never share an instance.
     */
    private Set m_dslUniverseIDSet;
    /**
     * Caches the base class getFiles() result on the first call, so every later call returns the
     * same object.
     */
    private IFiles m_webiFiles;
    /**
     * Maps a property name to its ObjectRelatives, filled on demand by getWebiObjectRelatives.
     * Entries stay for the life of the object, so clearing a set changes the cached instance that
     * later callers will see.
     */
    private HashMap _objRelativesMap;
    /**
     * Processing-info helper built around this object. Prompt, precache, delivery-rule,
     * format-option and server-group accessors all forward to it.
     */
    private WebIntelligenceProcessInfoHelper m_delegate;
    /**
     * Null until getPubInfoHelper first runs. Publication accessors must go through that method
     * and never read this field directly.
     */
    private IPublicationInfo m_publicationInfoHelper;

    /**
     * Only the delegate and the relatives map are created up front. All other caches stay null
     * until their first accessor runs.
     */
    Webi() {
        m_delegate = new WebIntelligenceProcessInfoHelper(this, true);
        _objRelativesMap = new HashMap();
    }

    /**
     * After base initialization, seeds the processing bag with false defaults for the precache,
     * refresh and prompt flags, and adds a nested prompts bag whose SI_TOTAL starts at 0. This
     * way, readers of a fresh object find values instead of missing properties.
     */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException {
        super.initialize(session, collection, id, type);

        SDKPropertyBag processingBag = (SDKPropertyBag) getProcessingInfo().properties();
        processingBag.add(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_REFRESH, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_HAS_PROMPTS, Boolean.FALSE, 65536);

        // Adds the prompts entry with a fresh property bag as its value. The value is read back
        // and cast to IProperties so the total can be seeded inside the nested bag rather than at
        // the top level.
        IProperty promptValue = processingBag.add(PropertyIDs.SI_WEBI_PROMPTS, new SDKPropertyBag(),
                134217728);
        IProperties promptsBag = (IProperties) promptValue.getValue();
        promptsBag.add(PropertyIDs.SI_TOTAL, new Integer(0), 65536);
    }

    /**
     * Builds the helper from this object's properties and its isNew() state at the time of the
     * first call. That captured state is then kept for every later publication call.
     */
    private IPublicationInfo getPubInfoHelper() {
        if (m_publicationInfoHelper == null) {
            m_publicationInfoHelper = new PublicationInfoHelper(properties(), isNew());
        }
        return m_publicationInfoHelper;
    }

    /* Variables (ends) **/
    /*--------------------------------------------------------------------------------------*/

    /*--------------------------------------------------------------------------------------*/
    /* Overriding Methods (begins) **/

    public IInfoObjectEventListener getInfoObjectEventListener(final int eventType) {
        // For event types 2 and 7, returns an anonymous listener that links back to the base
        // listener through getSuperEventListener. Every other event type gets the base listener
        // unchanged.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
        if (eventType == 2) {

            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent event) throws SDKException {

                    // Only for new objects, calls each getter for its side effect and discards the
                    // result. The first call builds the cached universe sets and the publication
                    // helper state while the object is still new.
                    if (Webi.this.isNew()) {
                        Webi.this.getUniverses();
                        Webi.this.getDSLUniverses();
                        Webi.this.getScopeBatch();

                        Webi.this.getSourceDocuments();
                        Webi.this.getScopeBatchDocArtifacts();
                    }
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (eventType == 7) {

            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Resolves the target from the event's single object if it is an IInfoObject,
                    // otherwise from the first element of the event's object list. If neither is
                    // an info object, wid stays null and nothing happens.
                    IInfoObject wid = null;
                    IPersistInfoObject o = event.getInfoObject();
                    if (o instanceof IInfoObject) {
                        wid = (IInfoObject) o;
                    } else if (event.getInfoObjects() != null && !event.getInfoObjects().isEmpty()) {
                        Object obj = event.getInfoObjects().get(0);
                        if (obj instanceof IInfoObject) {
                            wid = (IInfoObject) obj;
                        }
                    }

                    if (wid != null) {
                        IProcessingInfo processingInfo = wid.getProcessingInfo();
                        if (processingInfo != null) {
                            // The format options are read from the target's processing info. Note
                            // that getReportFormatOptions also stamps the machine ProgID property
                            // on this object, not on the target.
                            IWebiFormatOptions widFmtOption = Webi.this.getReportFormatOptions(processingInfo);
                            if (widFmtOption != null && wid instanceof AbstractContentObject) {
                                // Only format code 1 changes anything: it sets the Office Open XML
                                // spreadsheet MIME type. Only content objects expose setMimeType,
                                // which is why the instanceof check above is needed.
                                if (widFmtOption.getFormat() == 1) {
                                    ((AbstractContentObject) wid)
                                            .setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                                }
                            }
                        }
                    }
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        return superListener;
    }

    /**
     * Returns null for null input. Otherwise, it adds an empty SI_FORMAT_INFO bag when none
     * exists, so later calls reuse that same bag. It then wraps the bag together with this
     * object's scheduling info.
     */
    protected IWebiFormatOptions getReportFormatOptions(IProcessingInfo info) {
        if (info == null) {
            return null;
        }
        IProperties processingProps = info.properties();
        Property formatInfo = (Property) processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);

        if (formatInfo == null) {
            formatInfo = (Property) processingProps.add(PropertyIDs.SI_FORMAT_INFO, null,
                    134217728);
        }

        // This write runs on every call, including calls made for other objects from the event
        // listener above.
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Webi");
        return new WebiFormatOptions(formatInfo.getPropertyBag(), getSchedulingInfo());
    }

    /* Overriding Methods (ends) *** */
    /*--------------------------------------------------------------------------------------*/

    /*--------------------------------------------------------------------------------------*/
    /* Helper Methods (begins) **/

    public Set getUniverses() throws SDKException {
        // Creates the ObjectRelatives view over the universe property on first use and initializes
        // it with the current isNew() state. Later calls return the same set.
        if (m_universeIDSet == null) {
            m_universeIDSet = new ObjectRelatives();
            ((ObjectRelatives) m_universeIDSet).initialize(PropertyIDs.SI_UNIVERSE, properties(), false, isNew());
        }
        return m_universeIDSet;
    }

    public Set getDSLUniverses() throws SDKException {
        if (m_dslUniverseIDSet == null) {
            m_dslUniverseIDSet = new ObjectRelatives();
            ((ObjectRelatives) m_dslUniverseIDSet).initialize("SI_DSL_UNIVERSE", properties(), false, isNew());
        }
        return m_dslUniverseIDSet;
    }

    /**
     * Works for any property name: an unknown name gets a new ObjectRelatives that is cached under
     * that name. Repeated calls with the same name return the same instance.
     */
    public Set getWebiObjectRelatives(String propName) throws SDKException {
        ObjectRelatives objRelatives = (ObjectRelatives) _objRelativesMap.get(propName);
        if (objRelatives == null) {
            objRelatives = new ObjectRelatives();
            objRelatives.initialize(propName, properties(), false, isNew());
            _objRelativesMap.put(propName, objRelatives);
        }
        return objRelatives;
    }

    /**
     * Empties four named relative sets through the name-keyed cache, creating any that are not
     * cached yet. The sets returned by getUniverses and getDSLUniverses are separate instances and
     * are not cleared here.
     */
    public void clearWebiObjectRelatives() throws SDKException {
        Set objRels = getWebiObjectRelatives("SI_UNIVERSE");
        if (objRels != null)
            objRels.clear();

        objRels = getWebiObjectRelatives("SI_DSL_UNIVERSE");
        if (objRels != null)
            objRels.clear();

        objRels = getWebiObjectRelatives("SI_DOC_COMMON_CONNECTION");
        if (objRels != null)
            objRels.clear();

        objRels = getWebiObjectRelatives("SI_PERSISTENCY_QUERY");
        if (objRels != null)
            objRels.clear();
    }

    /**
     * A missing property yields an empty string rather than null or an exception.
     */
    public String getContentLocale() throws SDKException {
        IProperty prop = getProperty(PropertyIDs.SI_CONTENT_LOCALE);
        if (prop == null)
            return "";
        return (String) prop.getValue();
    }

    public void setContentLocale(String locale) throws SDKException {
        setProperty(PropertyIDs.SI_CONTENT_LOCALE, locale);
    }

    public int getAutosaveOriginalDocID() throws SDKException {
        // A missing property yields 0. A present value is expected to be an Integer.
        IProperty prop = getProperty(PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID);
        if (prop == null)
            return 0;
        return ((Integer) prop.getValue()).intValue();
    }

    public void setAutosaveOriginalDocID(int originalDocID) throws SDKException {
        // The int argument is autoboxed to an Integer, matching what the getter casts back.
        setProperty(PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID, originalDocID);
    }

    public int getViewingServerGroup() throws SDKException {
        return m_delegate.getViewingServerGroup();
    }

    public int getViewingServerGroupChoice() throws SDKException {
        return m_delegate.getViewingServerGroupChoice();
    }

    public void setViewingServerGroup(int groupID) {
        m_delegate.setViewingServerGroup(groupID);
    }

    public void setViewingServerGroupChoice(int mode) {
        m_delegate.setViewingServerGroupChoice(mode);
    }

    /**
     * Always true for this type, whatever its state.
     */
    public boolean isUnmanagedDestinationSupported() {
        return true;
    }

    public Set getCorporateCategories() throws SDKException {
        return super.getCorporateCategories();
    }

    public Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();
    }

    /**
     * Fetches the base files object only once. After the first call, the cached reference is
     * returned even if the base class would build a new one.
     */
    public IFiles getFiles() throws SDKException {
        if (m_webiFiles == null) {
            IFiles baseFiles = super.getFiles();
            m_webiFiles = baseFiles;
        }
        return m_webiFiles;
    }

    /* Helper Methods (ends) **/
    /*--------------------------------------------------------------------------------------*/

    /*--------------------------------------------------------------------------------------*/
    /* IInternalWebIntelligenceProcessingInfo Methods (begins) **/

    public List getPrompts() throws SDKException {
        // The processing-info methods from here on forward unchanged to the delegate created in
        // the constructor, which keeps their state.
        return m_delegate.getPrompts();
    }

    public IWebiPrompts getPrompts(boolean create) throws SDKException {
        return m_delegate.getPrompts(create);
    }

    public IWebiFormatOptions getWebiFormatOptions() {
        return m_delegate.getWebiFormatOptions();
    }

    public boolean hasPrompts() throws SDKException {
        return m_delegate.hasPrompts();
    }

    public boolean isPreCacheHTMLEnabled() throws SDKException {
        return m_delegate.isPreCacheHTMLEnabled();
    }

    public boolean isPreCachePDFEnabled() throws SDKException {
        return m_delegate.isPreCachePDFEnabled();
    }

    public boolean isPreCacheXLSEnabled() throws SDKException {
        return m_delegate.isPreCacheXLSEnabled();
    }

    public boolean isPromptOnDemandViewing() throws SDKException {
        return m_delegate.isPromptOnDemandViewing();
    }

    public void setPreCacheHTMLEnabled(boolean bEnable) {
        m_delegate.setPreCacheHTMLEnabled(bEnable);
    }

    public void setPreCachePDFEnabled(boolean bEnable) {
        m_delegate.setPreCachePDFEnabled(bEnable);
    }

    public void setPreCacheXLSEnabled(boolean bEnable) {
        m_delegate.setPreCacheXLSEnabled(bEnable);
    }

    public void setPromptOnDemandViewing(boolean bPromptOnDemand) {
        m_delegate.setPromptOnDemandViewing(bPromptOnDemand);
    }

    public IPrecacheTypes getPrecacheTypes() throws SDKException {
        return m_delegate.getPrecacheTypes();
    }

    /**
     * Unlike getContentLocale, a missing locale throws PropertyNotFound instead of returning a
     * default.
     */
    public String getUserInputLocaleName() throws SDKException {
        IProperty property = getProcessingInfo().properties().getProperty(PropertyIDs.SI_LOCALE);
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
        }

        return (String) property.getValue();
    }

    public void setUserInputLocaleName(String aLocaleName) throws SDKException {
        // Stores a new String copy of the argument in the processing bag.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_LOCALE, new String(aLocaleName));
    }

    public String getDeliveryRuleExpression() {
        return m_delegate.getDeliveryRuleExpression();
    }

    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException {
        m_delegate.setDeliveryRuleExpression(deliveryRuleExpression);
    }

    public boolean isDeliverEmptyDocument() {
        return m_delegate.isDeliverEmptyDocument();
    }

    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument) {
        m_delegate.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }

    public boolean getDeliverySkipped() throws SDKException {
        return m_delegate.getDeliverySkipped();
    }

    public void setDeliverySkipped(boolean lDeliverySkipped) {
        m_delegate.setDeliverySkipped(lDeliverySkipped);
    }

    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException {
        return m_delegate.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped) {
        m_delegate.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }

    public boolean isDeliverIfAlertIsTrue() {
        return m_delegate.isDeliverIfAlertIsTrue();
    }

    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException {
        m_delegate.setDeliverIfAlertIsTrue(value);
    }

    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch) {
        m_delegate.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    public boolean getPublicationKeepSavedData() throws SDKException {
        return m_delegate.getPublicationKeepSavedData();
    }

    public void setPublicationKeepSavedData(boolean bKeepSavedData) {
        m_delegate.setPublicationKeepSavedData(bKeepSavedData);
    }

    public long getPublicationLastState() throws SDKException {
        return m_delegate.getPublicationLastState();
    }

    public void setPublicationLastState(long lPublicationLastSavedState) {
        m_delegate.setPublicationLastState(lPublicationLastSavedState);
    }

    public IFormatInfos getFormatInfos() {
        return m_delegate.getFormatInfos();
    }

    public IScopeBatchScopes getScopeBatchScopes() throws SDKException {
        return m_delegate.getScopeBatchScopes();
    }

    /**
     * Builds a new HashSet from both cached universe sets, so the caller can change it without
     * touching the caches. An ID found in both sets appears once.
     */
    public Set getReferencedUniverses() throws SDKException {
        Set referencedUniverses = new HashSet();
        referencedUniverses.addAll(getUniverses());
        referencedUniverses.addAll(getDSLUniverses());
        return referencedUniverses;
    }

    /* IInternalWebIntelligenceProcessingInfo Methods (ends) **/
    /*--------------------------------------------------------------------------------------*/

    /*--------------------------------------------------------------------------------------*/

    public boolean isPublicationJob() throws SDKException {
        // The publication methods below go through getPubInfoHelper, so the helper is created by
        // whichever of them runs first.
        return getPubInfoHelper().isPublicationJob();
    }

    public void setPublicationJob(boolean value) {
        getPubInfoHelper().setPublicationJob(value);
    }

    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException {
        return getPubInfoHelper().isPublicationGlobalDeliveryRuleJob();
    }

    public void setPublicationGlobalDeliveryRuleJob(boolean value) {
        getPubInfoHelper().setPublicationGlobalDeliveryRuleJob(value);
    }

    public int getScopeID() throws SDKException {
        return getPubInfoHelper().getScopeID();
    }

    public void setScopeID(int scopeID) {
        getPubInfoHelper().setScopeID(scopeID);
    }

    public boolean isShowAllDataForNullProfileValues() throws SDKException {
        return getPubInfoHelper().isShowAllDataForNullProfileValues();
    }

    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException {
        getPubInfoHelper().setShowAllDataForNullProfileValues(value);
    }

    public long getMultiPassBursting() throws SDKException {
        return getPubInfoHelper().getMultiPassBursting();
    }

    public void setMultiPassBursting(long multiPassBursting) {
        getPubInfoHelper().setMultiPassBursting(multiPassBursting);
    }

    public boolean isPluginArtifact() throws SDKException {
        return getPubInfoHelper().isPluginArtifact();
    }

    public void setPluginArtifact(boolean bIsPluginArtifact) {
        getPubInfoHelper().setPluginArtifact(bIsPluginArtifact);
    }

    public Collection getScopeBatchDocArtifacts() throws SDKException {
        return getPubInfoHelper().getScopeBatchDocArtifacts();
    }

    public Collection getSourceDocuments() throws SDKException {
        return getPubInfoHelper().getSourceDocuments();
    }

    public int getScopeBatch() throws SDKException {
        return getPubInfoHelper().getScopeBatch();
    }

    public void setScopeBatch(int scopeBatchID) throws SDKException {
        getPubInfoHelper().setScopeBatch(scopeBatchID);
    }

    public IDestinationProgIDs getDestinationProgIDs() {
        return getPubInfoHelper().getDestinationProgIDs();
    }

    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException {
        return getPubInfoHelper().getDynamicRecipientVariableMappings();
    }

    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException {
        return getPubInfoHelper().getPublicationDocumentVariableMappings();
    }

    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings)
            throws SDKException {
        getPubInfoHelper().setPublicationDocumentVariableMappings(variableMappings);
    }

    public int getArtifactParentID() throws SDKException {
        return getPubInfoHelper().getArtifactParentID();
    }

    public void setArtifactParentID(int artifactParentID) throws SDKException {
        getPubInfoHelper().setArtifactParentID(artifactParentID);
    }

    public boolean getIsDynamicRecipientsScopeBatch() {
        // The dynamic-recipients flag and the source document ID are kept by the processing
        // delegate, not the publication helper.
        return m_delegate.getIsDynamicRecipientsScopeBatch();
    }

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException {
        m_delegate.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
    }

    public String getFormat() {
        return getPubInfoHelper().getFormat();
    }

    public void setFormat(String format) {
        getPubInfoHelper().setFormat(format);
    }

    public int getSourceDocumentID() {
        return m_delegate.getSourceDocumentID();
    }

    public void setSourceDocumentID(int value) throws SDKException {
        m_delegate.setSourceDocumentID(value);
    }

    /*--------------------------------------------------------------------------------------*/

    /*--------------------------------------------------------------------------------------*/

    private static String defaultVersion = "1.0";
    /**
     * Lazily built views of the parsed document metadata, one per XML section. Each is created
     * from rootDocProperties the first time its getter runs and kept afterwards.
     */
    private WebiDocProperties docProprerties;
    private WebiDocPrompts docPrompts;
    private WebiDocDataProviders docDataProvides;
    /**
     * Locale names as strings such as "en_US". The list is filled from the XML, or replaced by
     * setDocL10NLocales, and written out by save.
     */
    private List<String> docLocales = null;

    /**
     * Null until first parsed. After that, it holds either the parsed root element or an empty
     * WEBI_DOC_PROPS element. It is not reloaded if the stored property changes later.
     */
    private Element rootDocProperties;

    /**
     * Parses SI_WEBI_DOC_PROPERTIES into rootDocProperties. A missing property gives an empty root
     * element and an info log; a parse failure gives an empty root and an error log, so callers
     * always get a non-null root.
     */
    private void readRootDocProperties() throws SDKException {

        IProperty property;
        property = properties().getProperty(PropertyIDs.SI_WEBI_DOC_PROPERTIES);

        DocumentBuilder builder = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            // external entities are never resolved
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            if (property == null) {
                rootDocProperties = builder.newDocument().createElement(Fields.ROOT);

                if (LOG.isInfoEnabled()) {
                    LOG.info("property " + PropertyIDs.SI_WEBI_DOC_PROPERTIES + " not found");
                }
                return;

            }

            // The property value is converted with toString, so any stored value type is parsed as
            // XML text.
            String xmlToParse = property.getValue().toString();

            InputSource is = new InputSource(new StringReader(xmlToParse));

            Document d = builder.parse(is);
            rootDocProperties = d.getDocumentElement();

        } catch (Exception e) {
            // Falling back to an empty root means the section getters find no matching elements
            // and build empty collections.
            rootDocProperties = builder.newDocument().createElement(Fields.ROOT);

            if (LOG.isErrorEnabled()) {
                LOG.error("Failed to parse xml of SI_WEBI_DOC_PROPERTIES", e);
            }
        }
    }

    /**
     * getElementsByTagName matches descendants at any depth under the root, not only its direct
     * children.
     */
    public IWebiDocDataProviders getDocumentDataProviders() throws SDKException {

        if (rootDocProperties == null)
            readRootDocProperties();

        if (docDataProvides == null) {

            NodeList webiProps = rootDocProperties.getElementsByTagName(Fields.DP);

            docDataProvides = new WebiDocDataProviders(webiProps);
        }

        return docDataProvides != null ? docDataProvides : new WebiDocDataProviders();
    }

    public IWebiDocPrompts getDocumentPrompts() throws SDKException {
        if (rootDocProperties == null)
            readRootDocProperties();

        if (docPrompts == null) {
            NodeList webiProps = rootDocProperties.getElementsByTagName(Fields.PROMPT);

            docPrompts = new WebiDocPrompts(webiProps);
        }

        return docPrompts != null ? docPrompts : new WebiDocPrompts();
    }

    public IWebiDocProperties getDocumentProperties() throws SDKException {
        if (rootDocProperties == null)
            readRootDocProperties();

        if (docProprerties == null) {
            NodeList webiProps = rootDocProperties.getElementsByTagName(Fields.PROP);

            docProprerties = new WebiDocProperties(webiProps);
        }

        return docProprerties != null ? docProprerties : new WebiDocProperties();
    }

    /**
     * Returns the cached list once it is built. Otherwise, it collects the text of every
     * WEBI_LOCALE element; when there are none, it returns one default entry. For example, XML
     * with no locale elements yields ["en_US"].
     */
    public List getDocL10NLocales() throws SDKException {
        if (rootDocProperties == null) {
            LOG.info("building rootDocProperties...");
            readRootDocProperties();
        }

        if (docLocales == null) {
            LOG.info("building docLocales...");
            docLocales = new ArrayList<String>();

            NodeList webiProps = rootDocProperties.getElementsByTagName(Fields.DOCLOCALE);

            int size = webiProps == null ? 0 : webiProps.getLength();

            if (size > 0) {
                for (int ii = 0; ii < size; ++ii) {
                    Node node = webiProps.item(ii);
                    String value = node.getTextContent();
                    LOG.info("adding locale " + value);
                    docLocales.add(value);
                }
            } else {
                String value = Locale.US.toString();
                LOG.info("no locale found; adding default one " + value);
                docLocales.add(value);
            }
        }

        LOG.info("docLocales=" + docLocales.toString());

        return docLocales;
    }

    /**
     * Replaces the cached locale list in place, but nothing is written to the stored property
     * until save(). For example, {Locale.FRANCE, Locale.GERMANY} gives ["fr_FR", "de_DE"], and a
     * null or empty array gives ["en_US"].
     */
    public void setDocL10NLocales(Locale[] locales) throws SDKException {
        // The root is parsed here too, so a later save still has the other sections available.
        if (rootDocProperties == null) {
            LOG.info("building rootDocProperties...");
            readRootDocProperties();
        }

        if (docLocales == null)
            docLocales = new ArrayList<String>();
        else
            docLocales.clear();

        int size = locales == null ? 0 : locales.length;

        if (size > 0) {
            for (int ii = 0; ii < size; ++ii) {
                Locale locale = locales[ii];
                String value = locale.toString();

                docLocales.add(value);
                LOG.info("adding locale " + value);
            }
        } else {
            String value = Locale.US.toString();
            LOG.info("no locale found; adding default one " + value);
            docLocales.add(value);
        }

        LOG.info("docLocales=" + docLocales.toString());
    }

    /**
     * Looks for the version in three places in order: the root element's VERSION attribute, then a
     * document property named VERSION, then the default "1.0". An empty string at any step counts
     * as absent.
     */
    public String getDocumentPropertiesVersion() throws SDKException {
        String version = null;

        if (rootDocProperties == null)
            readRootDocProperties();

        version = rootDocProperties.getAttribute(Fields.VERSION);
        if (version == null || version.equals("")) {
            IWebiDocProperties props = getDocumentProperties();
            IWebiDocProperty p = props.itemByName(Fields.VERSION);

            if (p != null)
                version = p.getValue();
        }

        return (version != null && !version.equals("")) ? version : defaultVersion;
    }

    /**
     * Rebuilds the whole XML from the cached sections. For example, one locale and no other
     * content gives a WEBI_DOC_PROPS element with VERSION="1.0" that wraps one WEBI_LOCALE
     * element. Each getter call here forces parsing if it has not happened yet, so sections that
     * were never touched are copied through.
     */
    public void save() throws SDKException {
        StringBuilder sb = new StringBuilder();
        Object[] openingTag = { Fields.ROOT, Fields.VERSION, getDocumentPropertiesVersion() };

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // MessageFormat fills the root tag name, the attribute name and the version value into the
        // opening tag.
        sb.append(MessageFormat.format("<{0} {1}=\"{2}\">", openingTag));

        StringBuilder infosBuffer = new StringBuilder();
        infosBuffer.append(getDocumentProperties().toString());
        infosBuffer.append(getDocumentPrompts().toString());
        infosBuffer.append(getDocumentDataProviders().toString());
        infosBuffer.append(toString(getDocL10NLocales()));

        sb.append(infosBuffer);

        Object[] closingTag = { Fields.ROOT };
        sb.append(MessageFormat.format("</{0}>", closingTag));

        // only update when it is not empty
        if (infosBuffer.length() > 0)
            super.setProperty(PropertyIDs.SI_WEBI_DOC_PROPERTIES, sb.toString());

        LOG.info("saving WebI infoObject with properties " + sb.toString());
        super.save();
    }

    /**
     * Element and attribute names shared by the parser in the readers and by the writer in save
     * and toString. Changing one value changes both the parse and the output.
     */
    interface Fields {
        String ROOT = "WEBI_DOC_PROPS";
        String DP = "WEBI_DP";
        String PROMPT = "WEBI_PROMPT";
        String PROP = "WEBI_PROP";
        String VERSION = "VERSION";
        String DOCLOCALE = "WEBI_LOCALE";
    }

    /**
     * Acts only for one specific dependency rule CUID. It looks up the application object with a
     * fixed CUID and adds its ID and CUID only when the query returns exactly one result.
     */
    public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj,
            Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException {
        if (ruleObj.getCUID().equals("AepGqiJw0ANMj8cMvb3cvg4")) {
            {
                StringBuffer sbQuery = new StringBuffer();
                sbQuery.append("select SI_ID, SI_CUID");
                sbQuery.append(" from CI_APPOBJECTS");
                sbQuery.append(" where SI_CUID = '");
                sbQuery.append("AVIDtyVgkkRGsYRNac8iUM0");
                sbQuery.append("'");

                IInfoObjects results = infoStore.query(sbQuery.toString());
                if (results != null && results.getResultSize() == 1) {
                    IInfoObject webiApp = (IInfoObject) results.get(0);
                    dependeeIDs.add(Integer.valueOf(webiApp.getID()));
                    dependeeCUIDs.add(webiApp.getCUID());
                }
            }
        }
    }

    /**
     * Same rule as the query-based overload, but reads the object directly through the object
     * manager and adds it whenever the read returns non-null.
     */
    public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj,
            Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException {
        if (ruleObj.getCUID().equals("AepGqiJw0ANMj8cMvb3cvg4")) {
            {
                IInfoObject webiApp = objectMgr.read("AVIDtyVgkkRGsYRNac8iUM0");
                if (webiApp != null) {
                    dependeeIDs.add(Integer.valueOf(webiApp.getID()));
                    dependeeCUIDs.add(webiApp.getCUID());
                }
            }
        }
    }

    /**
     * Wraps each element's toString, XML-escaped, in a WEBI_LOCALE element. For example, ["en_US",
     * "fr_FR"] yields two WEBI_LOCALE elements, and an empty list yields "".
     */
    public String toString(List l) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < l.size(); ++i) {
            s.append("<").append(Fields.DOCLOCALE).append(">");
            s.append(XmlCharEscaper.XML.escape(l.get(i).toString()));
            s.append("</").append(Fields.DOCLOCALE).append(">");
        }

        return s.toString();
    }

    /*--------------------------------------------------------------------------------------*/
    /* Migration (begins) **/

    public void updateInheritableRights(IMigrationUpdateResult updateResult, int srcVersion,
            IMigrationStore migrationStore, java.util.Locale include, IInfoObject potentialOwner) {
        // Nothing to do
    }

    /**
     * Applies only below source version 1400. Every right of kind "Webi" on the role is removed,
     * and the obsolete set only decides whether a warning is printed first.
     */
    public void updateIncludedRightsOnCustomRole(IMigrationUpdateResult updateResult, int srcVersion,
            IMigrationStore migrationStore, java.util.Locale include, ICustomRole customRole) {
        if (srcVersion < 1400) {
            List<IRoleRight> rightsToRemove = new ArrayList<IRoleRight>();

            IRoleRights rightsOnRole = customRole.getRoleRights();
            for (IRoleRight curRight : rightsOnRole) {
                if (!"Webi".equals(curRight.getKind())) {
                    continue;
                }

                // For example, a right with ID 71 is removed silently, while any other Webi right
                // ID prints a warning and is removed as well.
                int rightId = curRight.getID();
                if (!OBSOLETE_RIGHTS.contains(rightId)) {
                    System.err.println("Unrecognized InfoView right " + rightId + " on role '" + customRole.getTitle()
                            + "' will be removed.");
                }

                rightsToRemove.add(curRight);
            }

            // Removal happens in a second pass, after iteration over the role's rights has
            // finished.
            for (IRoleRight curRightToRemove : rightsToRemove) {
                rightsOnRole.remove(curRightToRemove);
            }
        }
    }

    /**
     * Logs both the given source version and the exact major/minor version from the store. Below
     * 1200, it processes rights 9 and 10 for each explicit principal. The returned result is new
     * and nothing is added to it here.
     */
    public IMigrationUpdateResult updateInfoObject(int srcVersion, IMigrationSource migSrc, IMigrationDestination migDest,
            IMigrationStore migrationStore, java.util.Locale include) throws SDKException {
        int srcExactVersion = migrationStore.getSourceVersion().getMajorAndMinorVersion();
        IMigrationUpdateResult result = migrationStore.newUpdateResultInstance();
        StringBuilder sb = new StringBuilder("migrating WebI infoObject from version ");
        sb.append(srcVersion);
        sb.append(" (").append(srcExactVersion).append(')');
        LOG.info(sb.toString());
        if (srcVersion < 1200) {
            IMigrationStore.IUnifiedExplicitPrincipals principals = migrationStore.wrapExplicitPrincipals(srcVersion,
                    this);

            for (com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipal curPrincipal : principals) {
                // The new ID equals the old one, so the split re-adds right 9 with its collected
                // scopes, and the old right is not removed afterwards.
                int[] newAccessRightsExcelIDs = new int[] { 9 };
                // split the rights...
                int excelRightID = 9;
                splitWebIApplicationInfoObjectRights(curPrincipal, excelRightID, newAccessRightsExcelIDs);
                int[] newAccessRightsPDFIDs = new int[] { 10 };
                int pdfRightID = 10;
                splitWebIApplicationInfoObjectRights(curPrincipal, pdfRightID, newAccessRightsPDFIDs);
            } // for (curPrincipal)
        } // if (srcVersion)

        return result;
    }

    /**
     * Gathers the old right's scopes, either from the installed right or from plugin-not-found
     * entries. It then recreates each new right with the same grant and deny scopes, and removes
     * the old right only when it was installed and is not reused.
     */
    private void splitWebIApplicationInfoObjectRights(
            com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipal curPrincipal,
            int oldRightId, int[] newRightIDs) throws SDKException {
        Set<String> unionedScopes;
        Set<String> grantedScopes;
        IMigrationStore.IUnifiedRight right = curPrincipal.getRight(oldRightId, "Webi", false);
        if (right == null) {
            // the right is not known to the installed plugin; collect it from the plugin-not-found rights
            unionedScopes = new HashSet<String>();
            grantedScopes = new HashSet<String>();

            List<IMigrationStore.IUnifiedPluginNotFoundRight> pluginNotFoundRights = curPrincipal
                    .getPluginNotFoundRights();
            for (IMigrationStore.IUnifiedPluginNotFoundRight curRight : pluginNotFoundRights) {
                // Only non-owner entries of kind "Webi" with the matching ID count. Each one adds
                // its scope to the union, and to the granted set when it is granted.
                if (oldRightId == curRight.getID() && curRight.isOwner() == false
                        && "Webi".equals(curRight.getKind())) {
                    unionedScopes.add(curRight.getScope());
                    if (curRight.isGranted()) {
                        grantedScopes.add(curRight.getScope());
                    }
                }
            }
        } else {
            unionedScopes = right.getScopes();
            grantedScopes = right.getGrantedScopes();
        }
        if (!unionedScopes.isEmpty()) {
            // Denied scopes are the union minus the granted ones. For example, union {A, B, C}
            // with granted {A} gives denied {B, C}. An empty union skips the whole step.
            Set<String> deniedScopes = new HashSet<String>(unionedScopes);
            deniedScopes.removeAll(grantedScopes); // take out the explicit grants from the union
            for (int i = 0; i < newRightIDs.length; ++i) {
                setRight(curPrincipal, newRightIDs[i], grantedScopes, deniedScopes, unionedScopes);
            }
            // Runs only for an installed right whose ID is not among the new IDs. Plugin-not-found
            // entries are never removed here.
            if (right != null && java.util.stream.IntStream.of(newRightIDs).noneMatch(id -> id == oldRightId)) {
                curPrincipal.removeRight(oldRightId, "Webi", false);
            }
        }
    }

    /**
     * Does nothing when there are no scopes to grant or deny. Otherwise, it adds the right with
     * the full scope union and marks each scope granted or denied. The two sets do not overlap
     * when built by the caller, so the order of the setGranted calls does not matter.
     */
    private static void setRight(
            com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipal principal,
            int baseId, Set<String> scopesToGrant, Set<String> scopesToDeny, Set<String> unionedScopes)
            throws SDKException {
        // add the right only if the source references it
        if (scopesToGrant.isEmpty() && scopesToDeny.isEmpty()) {
            return; // bail out
        }
        IMigrationStore.IUnifiedRight theRight = principal.addRight(baseId, "Webi", false, unionedScopes);
        theRight.setGranted(scopesToGrant, true);
        theRight.setGranted(scopesToDeny, false);
    }

    /**
     * Nothing happens after commit: the result is a new empty instance from the store.
     */
    public IMigrationUpdateResult postCommit(IMigrationStore migrationStore, java.util.Locale include) {
        IMigrationUpdateResult result = migrationStore.newUpdateResultInstance();
        return result;
    }

    /**
     * Orders info objects by title using case-sensitive String.compareTo.
     */
    public int compare(IInfoObject o1, IInfoObject o2) {
        return o1.getTitle().compareTo(o2.getTitle());
    }
    /*--------------------------------------------------------------------------------------*/

    /* Migration (ends) **/
}
