package com.torvevia.sdk.plugin.desktop.fullclienttemplate.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientDataProvidersImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientFormatOptionsImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientPrinterOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientPromptsImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientProperties;
import com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.internal.ProcessingPublicationInfoHelper;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationInfoHelper;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Set;

/**
 * Implementation of the full client template schedulable object.
 */
public class FullClientTemplateImpl extends AbstractSchedulableObject implements IFullClientTemplate {
    /**
     * getUniverses returns this field as held, without making a copy.
     */
    private Set m_universeIDSet;

    private IFiles m_files;

    /**
     * Built during construction, before initialize runs, so it is bound to the processing-info
     * properties and scheduling info that exist at that moment. Every delivery, scope-batch,
     * saved-data and source-document accessor below that uses this field goes through this one
     * instance.
     */
    private IProcessingPublicationInfo m_publishingProcessingInfoHelper = new ProcessingPublicationInfoHelper(getProcessingInfo()
            .properties(), getSchedulingInfo());

    private IPublicationInfo m_publicationInfoHelper;

    /**
     * @param support Infrastructural support
     * @param informationObjects Collection to which this object belongs
     * @param newObjectId Pending object ID of the object being added
     * @param newObjectType Object type
     * @exception SDKException General SDK error
     */
    public void initialize(ISecuritySession support, IInfoObjects informationObjects, ObjectID_Ex newObjectId,
            short newObjectType) throws SDKException {
        // The base setup runs first. The values written below come after it, so they replace
        // anything it set for the same IDs.
        super.initialize(support, informationObjects, newObjectId, newObjectType);
        System.out.println(this.getClass().getName() + ".initialize");

        // The three precache flags and the refresh flag are all set to false, so a newly
        // initialized template starts with every one of them off.
        IProperties props = getProcessingInfo().properties();
        props.setProperty(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_REFRESH, Boolean.FALSE);

        properties().add(PropertyIDs.SI_UNIVERSE, null, 167772160);
        properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null,
                167772160);
        properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null,
                167772160);

        // Prompting on viewing starts off. setPromptOnDemandViewing is what turns it on.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE);
    }

    /**
     * @return Set
     * @exception SDKException General SDK error
     */
    public Set getUniverses() throws SDKException {
        // Built once from SI_UNIVERSE; isNew() is read only at this first call.
        if (m_universeIDSet == null) {
            m_universeIDSet = new ObjectRelatives();
            ((ObjectRelatives) m_universeIDSet).initialize(PropertyIDs.SI_UNIVERSE, properties(), false, isNew());
        }
        return m_universeIDSet;
    }

    private IPublicationInfo getPubInfoHelper() {
        if (m_publicationInfoHelper == null)
            m_publicationInfoHelper = new PublicationInfoHelper(properties(), isNew());

        return m_publicationInfoHelper;
    }

    /**
     * Returns whether HTML pre-caching is enabled.
     * 
     * @return boolean
     */
    public boolean isPreCacheHTMLEnabled() throws SDKException {
        IProperty bEnable = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_HTML);
        if (bEnable == null) {
            // A missing flag is an error here, not a default of false, so callers must handle
            // PropertyNotFound. The PDF and XLS getters below follow the same rule.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_HTML);
        }
        // The cast assumes the stored value is a Boolean. Any other type fails with
        // ClassCastException, and a null value fails with NullPointerException when it is unboxed.
        // Every Boolean getter in this class that casts getValue() shares this rule.
        return ((Boolean) bEnable.getValue()).booleanValue();
    }

    /**
     * Sets whether HTML pre-caching is enabled.
     * 
     * @param bEnable
     */
    public void setPreCacheHTMLEnabled(boolean bEnable) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_HTML, new Boolean(bEnable));
    }

    /**
     * Returns whether PDF pre-caching is enabled.
     * 
     * @return boolean
     */
    public boolean isPreCachePDFEnabled() throws SDKException {
        IProperty bEnable = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_PDF);
        if (bEnable == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_PDF);
        }
        return ((Boolean) bEnable.getValue()).booleanValue();
    }

    /**
     * Sets whether PDF pre-caching is enabled.
     * 
     * @param bEnable
     */
    public void setPreCachePDFEnabled(boolean bEnable) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_PDF, new Boolean(bEnable));
    }

    /**
     * Returns whether XLS pre-caching is enabled.
     * 
     * @return boolean
     */
    public boolean isPreCacheXLSEnabled() throws SDKException {
        IProperty bEnable = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_XLS);
        if (bEnable == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_XLS);
        }
        return ((Boolean) bEnable.getValue()).booleanValue();
    }

    /**
     * Sets whether XLS pre-caching is enabled.
     * 
     * @param bEnable
     */
    public void setPreCacheXLSEnabled(boolean bEnable) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_XLS, new Boolean(bEnable));
    }

    /**
     * Gets the corporate categories set This is just an override for
     * documentation
     * 
     * @exception SDKException
     * @return Set
     */
    public Set getCorporateCategories() throws SDKException {
        // This only forwards to the base implementation, so the result is exactly what the base
        // class returns.
        return super.getCorporateCategories();
    }

    /**
     * Gets the Personal categories set This is just an override for
     * documentation
     * 
     * @exception SDKException
     * @return Set
     */
    public Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#isPromptOnDemandViewing()
     */
    public boolean isPromptOnDemandViewing() throws SDKException {
        // Unlike the precache getters, the exception here is given the property's name as a string
        // rather than its ID.
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if (prop == null)
            throw new SDKException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
        return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#setPromptOnDemandViewing(boolean)
     */
    public void setPromptOnDemandViewing(boolean bPromptOnDemand) {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        // This setter follows the add-if-missing pattern used throughout the class. An absent
        // property is added with the boxed value and the same flag value every such setter passes;
        // an existing one is overwritten. The getter and setter both use the processing info and
        // must stay on the same bag.
        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_PROMPT_USER_VIEWING, new Boolean(bPromptOnDemand),
                    65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, bPromptOnDemand);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#hasPrompts()
     */
    public boolean hasPrompts() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_PROMPTS);
        if (prop == null) {
            // A missing SI_HAS_PROMPTS is added as false before returning, so the first query
            // changes the processing info. Later calls read the stored value, whatever it has been
            // set to since.
            getProcessingInfo().properties().add(PropertyIDs.SI_HAS_PROMPTS, new Boolean(false),
                    65536);
            return false;
        } else
            return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#getPrompts()
     */
    public IFullClientPrompts getPrompts() throws SDKException {
        IProperties info = getProcessingInfo().properties();
        Property promptsProperties = (Property) info.getProperty(PropertyIDs.SI_PROMPTS);

        // An absent SI_PROMPTS is created as an empty array, so the property exists after the
        // first call. The cast to PropertyBag assumes the processing-info properties are that
        // concrete class.
        if (promptsProperties == null) {
            PropertyBag infoBag = (PropertyBag) info;
            promptsProperties = infoBag.addArray(PropertyIDs.SI_PROMPTS);
        }

        // The wrapper is built over the nested bag of SI_PROMPTS, not over the top-level
        // processing info.
        return new FullClientPromptsImpl(promptsProperties.getPropertyBag());
    }

    public IFullClientFormatOptions getFullClientFormatOptions() {
        IProperties processingProps = getProcessingInfo().properties();
        // set up the Format Info to hold format specific data about this
        // instance
        Property formatInfo = (Property) processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);
        // SI_FORMAT_INFO is created on demand as a container, with the same flag value as the
        // SI_PRINTER_INFO container below, so its nested bag can back the format options.
        if (formatInfo == null) {
            formatInfo = (Property) processingProps.add(PropertyIDs.SI_FORMAT_INFO, null,
                    Property.CONTAINER);
        }

        // Every call writes SI_PROGID_MACHINE on the top-level properties, even one made only to
        // read the options. Fetching the format options therefore also changes the object.
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.FullClient");
        // The scheduling info is handed over together with the format bag.
        return (IFullClientFormatOptions) new FullClientFormatOptionsImpl(formatInfo.getPropertyBag(), getSchedulingInfo());
    }

    /**
     * The full-client fields are split between two bags. Doc type, comments, owner, author,
     * subject, revision and report count live on the top-level properties. Size, VBA macros,
     * refresh on open and the print and action dates live in the processing info. Each getter
     * reads the same bag its setter writes, and moving one side alone would leave the other side
     * unable to see the value.
     */
    public int getDocType() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_DOCTYPE));
        else
            return ((Integer) prop.getValue()).intValue();
    }

    public void setDocType(int newVal) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_DOCTYPE, new Integer(newVal),
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_DOCTYPE, newVal);
    }

    /**
     * Size is kept in the processing info, unlike doc type above it.
     */
    public int getSize() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SIZE));
        else
            return ((Integer) prop.getValue()).intValue();
    }

    public void setSize(int newVal) throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);
        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_SIZE, new Integer(newVal),
                    65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_SIZE, newVal);
    }

    /**
     * A missing property throws. One that holds null, for example after setComments(null), returns
     * null, so callers must handle both cases.
     */
    public String getComments() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_COMMENTS));
        else
            return (String) prop.getValue();
    }

    public void setComments(String val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_COMMENTS, val,
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_COMMENTS, val);
    }

    public String getOwner() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_OWNER));
        else
            return (String) prop.getValue();
    }

    public void setOwner(String val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_OWNER, val,
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_OWNER, val);
    }

    public String getAuthor() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_AUTHOR));
        else
            return (String) prop.getValue();
    }

    public void setAuthor(String val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_AUTHOR, val,
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_AUTHOR, val);
    }

    public String getSubject() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SUBJECT));
        else
            return (String) prop.getValue();
    }

    public void setSubject(String val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_SUBJECT, val,
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_SUBJECT, val);
    }

    public boolean hasVbaMacrosInside() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_HASVBAMACROS));
        else
            return ((Boolean) prop.getValue()).booleanValue();
    }

    public void setVbaMacrosInside(boolean val) throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);
        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_HASVBAMACROS, new Boolean(val),
                    65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_HASVBAMACROS, val);
    }

    public boolean getRefreshOnOpen() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties
                    .getPropertyName(FullClientProperties.WP_SI_ISREFRESHONOPEN));
        else
            return ((Boolean) prop.getValue()).booleanValue();
    }

    public void setRefreshOnOpen(boolean val) throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);
        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_ISREFRESHONOPEN, new Boolean(val),
                    65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN, val);
    }

    public int getRevisionNumber() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_REVISION));
        else
            return ((Integer) prop.getValue()).intValue();
    }

    public void setRevisionNumber(int val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_REVISION, new Integer(val),
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_REVISION, val);
    }

    public int getNbReports() throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_NBREPORTS));
        else
            return ((Integer) prop.getValue()).intValue();
    }

    public void setNbReports(int val) throws SDKException {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);
        if (prop == null)
            properties().add(FullClientProperties.WP_SI_NBREPORTS, new Integer(val),
                    65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_NBREPORTS, val);
    }

    /**
     * The stored Date object is returned as it is; the cast fails if any other type was stored.
     */
    public java.util.Date getLastPrintDate() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties
                    .getPropertyName(FullClientProperties.WP_SI_LAST_PRINT_DATE));
        else {
            return (java.util.Date) prop.getValue();
        }
    }

    /**
     * When the property is absent, whatever is passed is added as given, null included.
     */
    public void setLastPrintDate(java.util.Date d) throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);
        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_PRINT_DATE, d,
                    65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE, d);
    }

    public java.util.Date getLastActionDate() throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties
                    .getPropertyName(FullClientProperties.WP_SI_LAST_ACTION_DATE));
        else
            return (java.util.Date) prop.getValue();
    }

    public void setLastActionDate(java.util.Date d) throws SDKException {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);
        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_ACTION_DATE, d,
                    65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE, d);
    }

    /**
     * Data providers are read from the processing info. A missing array is created empty on first
     * call, so the property exists once this returns.
     */
    public IFullClientDataProviders getFullClientDataProviders() throws SDKException {
        IProperty dpProp = getProcessingInfo().properties().getProperty(
                FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        if (dpProp == null) {
            PropertyBag infoBag = (PropertyBag) getProcessingInfo().properties();
            dpProp = (IProperty) infoBag.addArray(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        }
        return new FullClientDataProvidersImpl(((Property) dpProp).getPropertyBag());
    }

    /**
     * @return IFullClientPrinterOptions
     * @exception SDKException
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#getFullClientPrinterOptions()
     */
    public IFullClientPrinterOptions getFullClientPrinterOptions() throws SDKException {
        IProperties processingProps = getProcessingInfo().properties();
        // The printer settings container is created on demand, the same way as SI_FORMAT_INFO.
        Property printerInfo = (Property) processingProps.getProperty(PropertyIDs.SI_PRINTER_INFO);
        if (printerInfo == null) {
            printerInfo = (Property) processingProps.add(PropertyIDs.SI_PRINTER_INFO, null,
                    Property.CONTAINER);
        }
        return new FullClientPrinterOptions(printerInfo.getPropertyBag());
    }

    /**
     * Returns whether instances of this report should use instance-specific
     * report sharing settings or inherit the report sharing settings from the
     * template.
     * 
     * @return true if instances of this report should use instance-specific
     *         sharing settings, otherwise false (also when the setting is
     *         missing)
     * @exception SDKException if an error occurs.
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#isViewingUseReportSharingSettings()
     */
    public boolean isViewingUseReportSharingSettings() throws SDKException {
        // Unlike the other sharing getters, a missing SI_SHARE_SETTINGS returns false instead of
        // throwing. A template that never set it reads as not using report-specific sharing.
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        if (prop == null)
            return false;
        else
            return prop.getBoolean();
    }

    /**
     * Sets whether instances of this report should use instance-specific report
     * sharing settings or inherit the report sharing settings from the
     * template.
     * 
     * @param useReportSpecificSharing true if report-specific settings should be
     *        used
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#setViewingUseReportSharingSettings(boolean)
     */
    public void setViewingUseReportSharingSettings(boolean useReportSpecificSharing) {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_SETTINGS, new Boolean(useReportSpecificSharing),
                    65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, useReportSpecificSharing);
    }

    /**
     * Returns whether instances of this report document should be auto-shared.
     * 
     * @exception SDKException if an error occurs.
     * @return true if this instance of report should be auto-shared. Only
     *         applicable when isViewingUseReportSharingSettings returns true
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#isViewingShareReport()
     */
    public boolean isViewingShareReport() throws SDKException {
        // The value is read whether or not isViewingUseReportSharingSettings is true. Per the
        // contract above, it only matters when that returns true.
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARING);
        else
            return prop.getBoolean();
    }

    /**
     * Sets whether instances of this report document should be auto-shared.
     * Only applicable when isViewingUseReportSharingSettings returns true
     * 
     * @param bShareReport true if this instance of report document should be
     *        auto-shared.
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#setViewingShareReport(boolean)
     */
    public void setViewingShareReport(boolean bShareReport) {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARING, new Boolean(bShareReport),
                    65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, bShareReport);
    }

    /**
     * Returns the viewing sharing interval for instances of this report.
     * 
     * @exception SDKException if an error occurs.
     * @return The viewing sharing interval. Only applicable when
     *         isViewingUseReportSharingSettings returns true
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#getViewingShareInterval()
     */
    public int getViewingShareInterval() throws SDKException {
        // A missing interval throws. getInt converts the stored value.
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);
        else
            return prop.getInt();
    }

    /**
     * Sets viewing sharing interval for instances of this report document
     * Only applicable when isViewingUseReportSharingSettings returns true
     * 
     * @param newVal the viewing sharing interval for instances of this
     *        report.
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#setViewingShareInterval(int)
     */
    public void setViewingShareInterval(int newVal) {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_INTERVAL, new Integer(newVal),
                    65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, newVal);
    }

    /**
     * Returns whether report shares data on refresh for instances of this
     * report document.
     * 
     * @exception SDKException if an error occurs.
     * @return true if instances of this report should hit the database when
     *         refreshed. Only applicable when isViewingUseReportSharingSettings
     *         returns true
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#isViewingShareHitDBOnRefresh()
     */
    public boolean isViewingShareHitDBOnRefresh() throws SDKException {
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);
        else
            return prop.getBoolean();
    }

    /**
     * Sets whether report shares data on refresh for instances of this report.
     * 
     * @param hitDB set true if instances of this report should hit the database
     *        when refreshed. Only applicable when
     *        isViewingUseReportSharingSettings returns true
     * @see #isViewingUseReportSharingSettings()
     * @see com.torvevia.sdk.plugin.desktop.fullclienttemplate.IFullClientTemplate#setViewingShareHitDBOnRefresh(boolean)
     */
    public void setViewingShareHitDBOnRefresh(boolean hitDB) {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_RFSH_HITS_DB, new Boolean(hitDB),
                    65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, hitDB);
    }

    /**
     * Returns the processing server group choice for this object.
     * 
     * @return The processing server group choice for this object.
     * @throws SDKException if the property is missing.
     */
    public int getProcessingServerGroupChoice() throws SDKException {
        // The processing and cache server groups each have a group and a choice. The processing
        // pair uses the R21 property IDs; the cache pair uses SI_MACHINE and SI_MACHINECHOICE.
        Property prop = (Property) getProcessingInfo().properties()
                .getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        else
            return prop.getInt();
    }

    /**
     * Sets processing server group choice for this object.
     * 
     * @param mode The processing server group choice for this object.
     */
    public void setProcessingServerGroupChoice(int mode) {
        // This setter and the other server-group setters call setProperty directly, with no
        // add-if-missing branch like the other setters here.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, mode);
    }

    /**
     * Returns the processing server group for this object.
     * 
     * @return The processing server group for this object.
     * @throws SDKException if the property is missing.
     */
    public int getProcessingServerGroup() throws SDKException {
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        else
            return prop.getInt();
    }

    /**
     * Sets the processing server group for this object.
     * 
     * @param groupID
     */
    public void setProcessingServerGroup(int groupID) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, groupID);
    }

    /**
     * Returns the cache server group for this object.
     * 
     * @return The cache server group for this object.
     * @throws SDKException if the property is missing.
     */
    public int getCacheServerGroup() throws SDKException {
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE);
        else
            return prop.getInt();
    }

    /**
     * Sets the cache server group for this object.
     * 
     * @param groupID The cache server group for this object.
     */
    public void setCacheServerGroup(int groupID) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE, groupID);
    }

    /**
     * Returns the cache server group choice for this object.
     * 
     * @return The cache server group choice.
     * @throws SDKException if the property is missing.
     */
    public int getCacheServerGroupChoice() throws SDKException {
        Property prop = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINECHOICE);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);
        else
            return prop.getInt();
    }

    /**
     * Sets the cache server group choice for this object.
     * 
     * @param mode The cache server group choice.
     */
    public void setCacheServerGroupChoice(int mode) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINECHOICE, mode);
    }

    /**
     * Gets the delivery rule expression that will be used to determine whether
     * to deliver a document.
     * 
     * @return The delivery rule expression that will be used to determine
     *         whether to deliver a document.
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleExpression()
     */
    public String getDeliveryRuleExpression() {
        // This delegates to the processing-publication helper, so the value lives in the
        // processing info captured when that helper was built.
        return m_publishingProcessingInfoHelper.getDeliveryRuleExpression();
    }

    /**
     * Sets the delivery rule expression that will be used to determine whether
     * to deliver a document.
     * 
     * @param deliveryRuleExpression The delivery rule expression string that
     *        will be used to determine whether to deliver a document.
     * @throws SDKException
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleExpression(java.lang.String)
     */
    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException {
        m_publishingProcessingInfoHelper.setDeliveryRuleExpression(deliveryRuleExpression);
    }

    /**
     * Determines whether to always deliver documents.
     * 
     * @return true if we should always deliver the document, false if we should
     *         determine whether to deliver the document based on some other
     *         mechanism (for example, alerting or delivery rules).
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverEmptyDocument()
     */
    public boolean isDeliverEmptyDocument() {
        return m_publishingProcessingInfoHelper.isDeliverEmptyDocument();
    }

    /**
     * Sets the value indicating whether to always deliver documents.
     * 
     * @param bDeliveryEmptyDocument true if we should always deliver the
     *        document, false if we should determine whether to deliver the
     *        document based on some other mechanism (for example, alerting or
     *        delivery rules).
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverEmptyDocument(boolean)
     */
    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument) {
        m_publishingProcessingInfoHelper.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }

    /**
     * Whether the delivery was skipped for all of the scopes in this
     * publication instance (because the delivery rules for all scopes in this
     * publication instance evaluated to false).
     * 
     * @return true if the delivery was skipped for all of the scopes in this
     *         publication instance.
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliverySkipped()
     */
    public boolean getDeliverySkipped() throws SDKException {
        return m_publishingProcessingInfoHelper.getDeliverySkipped();
    }

    /**
     * Sets a value indicating whether the delivery was skipped for all of the
     * scopes in this publication instance (because the delivery rules for all
     * scopes in this publication instance evaluated to false).
     * 
     * @param lDeliverySkipped
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverySkipped(boolean)
     */
    public void setDeliverySkipped(boolean lDeliverySkipped) {
        m_publishingProcessingInfoHelper.setDeliverySkipped(lDeliverySkipped);
    }

    /**
     * Gets the cached delivery rule results for a specific scope within this
     * scope batch.
     * 
     * @param scopeIDWithinScopeBatch The scope ID (within this scope batch) for
     *        which we want to obtain the delivery rule result.
     * @return True if the delivery rule was true, false if it was false.
     * @exception SDKException
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleResults(int)
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException {
        // Results are keyed by the scope ID within this scope batch. Pass the same ID used with
        // setDeliveryRuleResults and removeDeliveryRuleResults.
        return m_publishingProcessingInfoHelper.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * Sets the cached delivery rule results for a specific scope within this
     * scope batch.
     * 
     * @param scopeIDWithinScopeBatch The scope ID (within this scope batch) for
     *        which we want to set the delivery rule result.
     * @param bDeliverySkipped Pass true if the delivery rule was true for this
     *        scope, and false if the delivery rule was false.
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleResults(int, boolean)
     */
    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped) {
        m_publishingProcessingInfoHelper.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }

    /**
     * Gets whether the delivery should proceed if the alert expression is true.
     * 
     * @return True if the delivery should proceed if the alert expression is
     *         true
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverIfAlertIsTrue()
     */
    public boolean isDeliverIfAlertIsTrue() {
        return m_publishingProcessingInfoHelper.isDeliverIfAlertIsTrue();
    }

    /**
     * Sets whether the delivery should proceed if the alert expression is true.
     * 
     * @param value True if the delivery should proceed if the alert expression
     *        is true
     * @throws SDKException
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverIfAlertIsTrue(boolean)
     */
    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException {
        m_publishingProcessingInfoHelper.setDeliverIfAlertIsTrue(value);
    }

    /**
     * Gets whether to show all data even if there are null values in the
     * profile attributes of dynamic recipient column headings.
     * 
     * @return True if all data should be displayed even if there are null
     *         values in the profile attributes of dynamic recipient column
     *         headings.
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#isShowAllDataForNullProfileValues()
     */
    public boolean isShowAllDataForNullProfileValues() throws SDKException {
        // This delegates to the lazily built publication helper, which works on the top-level
        // properties, not the processing info.
        return getPubInfoHelper().isShowAllDataForNullProfileValues();
    }

    /**
     * Sets whether to show all data even if there are null values in the
     * profile attributes of dynamic recipient column headings.
     * 
     * @param value true if all data should be displayed even if there are null
     *        values in the profile attributes of dynamic recipient column
     *        headings.
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setShowAllDataForNullProfileValues(boolean)
     */
    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException {
        getPubInfoHelper().setShowAllDataForNullProfileValues(value);
    }

    /**
     * Gets whether to keep a saved copy of the personalized data in the
     * personalized version of the document.
     * 
     * @return whether to keep a saved copy of the personalized data in the
     *         personalized version of the document.
     * @see #setPublicationKeepSavedData
     */
    public boolean getPublicationKeepSavedData() throws SDKException {
        // The saved-data flag goes through the processing-publication helper, while show-all-data
        // and multi-pass bursting go through the publication helper. Keep each getter and setter
        // on the same helper.
        return m_publishingProcessingInfoHelper.getPublicationKeepSavedData();
    }

    /**
     * Sets whether to keep a saved copy of the personalized data in the
     * personalized version of the document.
     * 
     * @param bKeepSavedData Whether to keep a saved copy of the
     *        personalized data in the personalized version of the document.
     * @see #getPublicationKeepSavedData
     */
    public void setPublicationKeepSavedData(boolean bKeepSavedData) {
        m_publishingProcessingInfoHelper.setPublicationKeepSavedData(bKeepSavedData);
    }

    /**
     * Clears the cached delivery rule results for a specific scope within this
     * scope batch.
     * 
     * @param scopeIDWithinScopeBatch The scope ID (within this scope batch) for
     *        which we want to clear the delivery rule result.
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#removeDeliveryRuleResults(int)
     */
    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch) {
        m_publishingProcessingInfoHelper.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * Gets the last state used by the publishing framework.
     * 
     * @return the state last used by the publishing framework
     * @exception SDKException if an error occurs
     */
    public long getPublicationLastState() throws SDKException {
        return m_publishingProcessingInfoHelper.getPublicationLastState();
    }

    /**
     * Sets the last state used by the publishing framework.
     * 
     * @param lPublicationLastSavedState state last used by the publishing
     *        framework
     */
    public void setPublicationLastState(long lPublicationLastSavedState) {
        m_publishingProcessingInfoHelper.setPublicationLastState(lPublicationLastSavedState);
    }

    /**
     * The value is stored through the publication helper on the top-level properties, the same
     * place getMultiPassBursting reads from.
     */
    public void setMultiPassBursting(long multiPassBursting) {
        getPubInfoHelper().setMultiPassBursting(multiPassBursting);

    }

    public long getMultiPassBursting() throws SDKException {
        return getPubInfoHelper().getMultiPassBursting();
    }

    /**
     * Gets the formats supported by a job. This method returns the format info
     * of the Processing Info.
     */
    public IFormatInfos getFormatInfos() {
        // The format infos come from the processing-publication helper.
        return m_publishingProcessingInfoHelper.getFormatInfos();

    }

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException {

        m_publishingProcessingInfoHelper.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
    }

    public boolean getIsDynamicRecipientsScopeBatch() {
        return m_publishingProcessingInfoHelper.getIsDynamicRecipientsScopeBatch();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#isPublicationJob()
     */
    public boolean isPublicationJob() throws SDKException {
        // The job flags, scope, batch, artifact and mapping accessors all go through the lazily
        // built publication helper, so the first of them to run fixes the isNew() value that
        // helper sees.
        return getPubInfoHelper().isPublicationJob();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setPublicationJob(boolean)
     */
    public void setPublicationJob(boolean value) {
        getPubInfoHelper().setPublicationJob(value);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#isPublicationGlobalDeliveryRuleJob()
     */
    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException {
        return getPubInfoHelper().isPublicationGlobalDeliveryRuleJob();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setPublicationGlobalDeliveryRuleJob(boolean)
     */
    public void setPublicationGlobalDeliveryRuleJob(boolean value) {
        getPubInfoHelper().setPublicationGlobalDeliveryRuleJob(value);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getScopeID()
     */
    public int getScopeID() throws SDKException {
        return getPubInfoHelper().getScopeID();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setScopeID(int)
     */
    public void setScopeID(int scopeID) {
        getPubInfoHelper().setScopeID(scopeID);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#isPluginArtifact()
     */
    public boolean isPluginArtifact() throws SDKException {
        return getPubInfoHelper().isPluginArtifact();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setPluginArtifact(boolean)
     */
    public void setPluginArtifact(boolean bIsPluginArtifact) {
        getPubInfoHelper().setPluginArtifact(bIsPluginArtifact);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getScopeBatchDocArtifacts()
     */
    public Collection getScopeBatchDocArtifacts() throws SDKException {
        return getPubInfoHelper().getScopeBatchDocArtifacts();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getSourceDocuments()
     */
    public Collection getSourceDocuments() throws SDKException {
        return getPubInfoHelper().getSourceDocuments();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getScopeBatch()
     */
    public int getScopeBatch() throws SDKException {
        return getPubInfoHelper().getScopeBatch();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setScopeBatch(int)
     */
    public void setScopeBatch(int scopeBatchID) throws SDKException {
        getPubInfoHelper().setScopeBatch(scopeBatchID);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IProcessingPublicationInfo#getScopeBatchScopes()
     */
    public IScopeBatchScopes getScopeBatchScopes() throws SDKException {
        // Scope-batch scopes come from the processing-publication helper, whereas the scope batch
        // ID itself comes from the publication helper.
        return m_publishingProcessingInfoHelper.getScopeBatchScopes();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getDestinationProgIDs()
     */
    public IDestinationProgIDs getDestinationProgIDs() {
        return getPubInfoHelper().getDestinationProgIDs();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getDynamicRecipientVariableMappings()
     */
    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException {
        return getPubInfoHelper().getDynamicRecipientVariableMappings();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getPublicationDocumentVariableMappings()
     */
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException {
        return getPubInfoHelper().getPublicationDocumentVariableMappings();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings)
     */
    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings) throws SDKException {
        getPubInfoHelper().setPublicationDocumentVariableMappings(variableMappings);
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getArtifactParentID()
     */
    public int getArtifactParentID() throws SDKException {
        return getPubInfoHelper().getArtifactParentID();
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setArtifactParentID(int)
     */
    public void setArtifactParentID(int artifactParentID) throws SDKException {
        getPubInfoHelper().setArtifactParentID(artifactParentID);
    }

    /**
     * Format is stored through the publication helper on the top-level properties. The source
     * document ID below is stored in the processing info.
     */
    public String getFormat() {
        return getPubInfoHelper().getFormat();
    }

    public void setFormat(String format) {
        getPubInfoHelper().setFormat(format);
    }

    public int getSourceDocumentID() {
        return m_publishingProcessingInfoHelper.getSourceDocumentID();
    }

    public void setSourceDocumentID(int value) throws SDKException {
        m_publishingProcessingInfoHelper.setSourceDocumentID(value);
    }

}
