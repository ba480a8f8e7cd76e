package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.webi.CeWebiRightID;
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
import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;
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
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Represents a WebI document.
 */
final class Webi extends AbstractSchedulableObject implements IWebi, IInternalWebIntelligenceProcessingInfo
{
	/** 
	 * The right IDs that are obsolete. 
	 */
	private static final Set<Integer> OBSOLETE_RIGHTS = Collections.unmodifiableSet(
		new HashSet<Integer>(Arrays.asList(
			new Integer[] {
				Integer.valueOf(Webi.OLD_SEC_ID_WebI_DownloadFiles)
			}
		))
	);
	
    /**
     * The logger that uses this class name. 
     */
    private static final ILogger LOG = LoggerManager.getLogger(Webi.class);
     
    /**
     * The old security ID of the security right that granted the ability to save reports
     * as Excel.
     * @see #updateInfoObject
     */
    private static final int OLD_SEC_ID_WebI_SaveAsExcel = 61;

    /**
     * The old security ID of the security right that granted the ability to save reports
     * as PDF.
     * @see #updateInfoObject
     */
    private static final int OLD_SEC_ID_WebI_SaveAsPDF = 62;

    /**
     * The old security ID of the security right that granted the ability to download files.
     * @see #updateInfoObject
     */
    private static final int OLD_SEC_ID_WebI_DownloadFiles = 71;

    /**
     * The universes this object points to. 
     */
    private ObjectRelatives m_universeIDSet;

    private ObjectRelatives m_dslUniverseIDSet;
    
	private IFiles m_webiFiles;

     /**
      * The Relatives of this object. 
      */
     private HashMap<String, ObjectRelatives> m_objRelativesMap;

    /**
     * The class that handles all our WebI-specific functionality.
     */
    private WebIntelligenceProcessInfoHelper m_delegate;

     /**
      * The class that handles all our pub-related functionality. 
      */
     private IPublicationInfo m_publicationInfoHelper;

    /**
     * Builds a new WebI object.
     */
    Webi()
    {
        m_delegate = new WebIntelligenceProcessInfoHelper(this, true);
        m_objRelativesMap = new HashMap<String, ObjectRelatives>();
    }

    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
    {
        // The defaults are added after super.initialize, which is what supplies the processing
        // info used here. Each precache, refresh and prompt flag starts as FALSE.
        super.initialize(session, collection, id, type);

        SDKPropertyBag processingBag = (SDKPropertyBag)getProcessingInfo().properties();
        processingBag.add(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_REFRESH, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE, 65536);
        processingBag.add(PropertyIDs.SI_HAS_PROMPTS, Boolean.FALSE, 65536);
        
        // the prompts bag starts empty, with SI_TOTAL set to 0 explicitly
        IProperty promptValue = processingBag.add(PropertyIDs.SI_WEBI_PROMPTS, new SDKPropertyBag(), Property.CONTAINER);
        // The value of the just-added property is the new bag itself, so SI_TOTAL goes into the
        // prompts bag.
        IProperties promptsBag = (IProperties) promptValue.getValue();
        promptsBag.add(PropertyIDs.SI_TOTAL, new Integer(0), 65536);
    }
    
    private IPublicationInfo getPubInfoHelper()
    {
        if (m_publicationInfoHelper == null)
        {
            // The helper captures properties() and isNew() on first use and is then reused for the
            // object's lifetime.
            m_publicationInfoHelper = new PublicationInfoHelper(properties(), isNew());
        }
        return m_publicationInfoHelper;
    }
    
    public IInfoObjectEventListener getInfoObjectEventListener(int type)
    {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
        if (type == 2)
        {
            return new AbstractInfoObjectEventListener()
            {
                protected void processEvent(IInfoObjectEvent event) throws SDKException
                {
                    // For a new object, the getters are called only for their side effect of
                    // building and caching each relatives collection. Their return values are
                    // discarded, and any SDKException stops the event.
                    if (isNew())
                    {
                        // prefetch the relatives of a new object
                        getUniverses();
                        getDSLUniverses();
                        getScopeBatch();
                        getSourceDocuments();
                        getScopeBatchDocArtifacts();
                    }
                }
                
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        else if (type == 7)
        {
            return new AbstractInfoObjectEventListener()
            {
                protected void processEvent(IInfoObjectEvent event) throws SDKException
                {
                    // The event's own object is used if it is an IInfoObject. Otherwise the first
                    // entry of its collection is used. If neither is an IInfoObject, nothing is
                    // changed.
                    IInfoObject wid = null;
                    IPersistInfoObject o = event.getInfoObject();
                    if(o instanceof IInfoObject) {
                        wid = (IInfoObject) o;                            
                    }
                    // Otherwise use the first element if it is an IInfoObject
                    else if ((event.getInfoObjects() != null) && (!event.getInfoObjects().isEmpty())) 
                    { 
     
                        Object obj = event.getInfoObjects().get(0);
                        if(obj instanceof IInfoObject) {
                            wid = (IInfoObject) obj;
                        }
                    }

                    // Retrieve the Format Options
                    if(wid != null) {
                        IProcessingInfo processingInfo = wid.getProcessingInfo();
                        if (processingInfo != null) {
                            // This call also writes SI_PROGID_MACHINE on this Webi. If the event
                            // object lacks SI_FORMAT_INFO, the call adds it.
                            IWebiFormatOptions widFmtOption = getReportFormatOptions (processingInfo);        
                            // Only AbstractContentObject instances have their MIME type changed.
                            // Other formats keep theirs.
                            if ((widFmtOption != null) && (wid instanceof AbstractContentObject) )
                            {
                                // if the report format is Excel, switch to .xlsx by
                                // changing the mime type of the content object
                                // to the openXML mime.
                                if (widFmtOption.getFormat() == IWebiFormatOptions.CeWebiFormat.EXCEL) {
                                    ((AbstractContentObject)wid).setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                                }
                            }
                        }
                    }
                }
                
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        return superListener;
    }
    
    /**
     * Initializes and obtains the Format Options for the document.
     * 
     * @param info The processing info of the document
     * @return IWebiFormatOptions The format options for the document
     */
    protected IWebiFormatOptions getReportFormatOptions(IProcessingInfo info)
    {
        // A null processing info yields null, and no property is written.
        if (info == null)
        {
            return null;
        }
        IProperties processingProps = info.properties();
        Property formatInfo = (Property)processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);
        if (formatInfo == null)
        {
            // A missing SI_FORMAT_INFO is created, so later calls find it.
            formatInfo = (Property)processingProps.add(PropertyIDs.SI_FORMAT_INFO, null, Property.CONTAINER);
        }
        
        // This is written on this object's properties on every call, whatever processing info was
        // passed in.
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Webi"); //$NON-NLS-1$
        
        return new WebiFormatOptions(formatInfo.getPropertyBag(), getSchedulingInfo());
    }     

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getUniverses()
     */
    public Set<Integer> getUniverses() throws SDKException
    {
         // This is built once and cached. The returned set is the cached instance, so changes to
         // it persist across calls.
         if (m_universeIDSet == null)
         {
        	 LOG.info("building universes list...");
             m_universeIDSet = new ObjectRelatives();
             m_universeIDSet.initialize(PropertyIDs.SI_UNIVERSE, properties(), false, isNew());
         }
         return m_universeIDSet;
     }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getDSLUniverses()
     */
    public Set<Integer> getDSLUniverses() throws SDKException
    {
        if (m_dslUniverseIDSet == null)
        {
       	 LOG.info("building DSL universes list...");
            m_dslUniverseIDSet = new ObjectRelatives();
            m_dslUniverseIDSet.initialize("SI_DSL_UNIVERSE", properties(), false, isNew());
        }
        return m_dslUniverseIDSet;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getWebiObjectRelatives(String)
     */
    public Set<Integer> getWebiObjectRelatives(String propName) throws SDKException
    {
        // The cache is keyed by property name and is separate from m_universeIDSet and
        // m_dslUniverseIDSet. getWebiObjectRelatives("SI_UNIVERSE") returns a different instance
        // than getUniverses().
        ObjectRelatives objRelatives = m_objRelativesMap.get(propName);
        if (objRelatives == null)
        {
            objRelatives = new ObjectRelatives();
            objRelatives.initialize(propName, properties(), false, isNew());
            m_objRelativesMap.put(propName, objRelatives);
        }
        return objRelatives;
    }
     
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#clearWebiObjectRelatives()
     */
    public void clearWebiObjectRelatives() throws SDKException
    {
        // Only the per-name cached sets are cleared. The sets returned by getUniverses and
        // getDSLUniverses are left untouched.
        Set<Integer> objRels = getWebiObjectRelatives("SI_UNIVERSE");
        if (objRels != null)
        {
            objRels.clear();
        }
        objRels = getWebiObjectRelatives("SI_DSL_UNIVERSE");
        if (objRels != null)
        {
            objRels.clear();
        }
        objRels = getWebiObjectRelatives("SI_DOC_COMMON_CONNECTION");
        if (objRels != null)
        {
            objRels.clear();
        }
        objRels = getWebiObjectRelatives("SI_PERSISTENCY_QUERY");
        if (objRels != null)
        {
            objRels.clear();
        }
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getContentLocale()
     */
    public String getContentLocale() throws SDKException
    {
        IProperty prop = getProperty(PropertyIDs.SI_CONTENT_LOCALE);
        if (prop == null)
        {
            // A missing property returns "" rather than throwing, unlike getUserInputLocaleName.
            return "";
        }
        return (String) prop.getValue();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#setContentLocale(java.lang.String)
     */
    public void setContentLocale(String locale) throws SDKException
    {
        setProperty(PropertyIDs.SI_CONTENT_LOCALE, locale);
    }


    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getAutosaveOriginalDocID()
     */
    public int getAutosaveOriginalDocID() throws SDKException
    {
        IProperty prop = getProperty(PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID);
        if (prop == null)
        {
            // A missing property returns 0. A present value is cast to Integer and unboxed.
            return 0;
        }
        return (Integer) prop.getValue();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#setAutosaveOriginalDocID(int)
     */
    public void setAutosaveOriginalDocID(int originalDocID) throws SDKException
    {
        setProperty(PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID, originalDocID);
    }

    public int getViewingServerGroup() throws SDKException
    {
        return m_delegate.getViewingServerGroup();
    }
    
    public int getViewingServerGroupChoice() throws SDKException
    {
        return m_delegate.getViewingServerGroupChoice();
    }

    public void setViewingServerGroup(int groupID)
    {
        m_delegate.setViewingServerGroup(groupID);
    }
    
    public void setViewingServerGroupChoice(int mode)
    {
        m_delegate.setViewingServerGroupChoice(mode);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject#isUnmanagedDestinationSupported()
     */
    public boolean isUnmanagedDestinationSupported()
    {
        return true;
    }

    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }

    public Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getFiles()
     */
    public IFiles getFiles() throws SDKException
    {
        // The base class's files are fetched on first use and reused afterwards.
        if (m_webiFiles == null)
        {
            IFiles baseFiles = super.getFiles();
            m_webiFiles = baseFiles;
        }
        return m_webiFiles;
    }

    public IWebiPrompts getPrompts() throws SDKException
    {
        return m_delegate.getPrompts();
    }

    public IWebiPrompts getPrompts(boolean create) throws SDKException
    {
        return m_delegate.getPrompts(create);
    }
    
    public IWebiFormatOptions getWebiFormatOptions()
    {
        return m_delegate.getWebiFormatOptions();
    }
    
    public boolean hasPrompts() throws SDKException
    {
        return m_delegate.hasPrompts();
    }

    public boolean isPreCacheHTMLEnabled() throws SDKException
    {
        return m_delegate.isPreCacheHTMLEnabled();
    }

    public boolean isPreCachePDFEnabled() throws SDKException
    {
        return m_delegate.isPreCachePDFEnabled();
    }
    
    public boolean isPreCacheXLSEnabled() throws SDKException
    {
        return m_delegate.isPreCacheXLSEnabled();
    }

    public boolean isPromptOnDemandViewing() throws SDKException
    {
        return m_delegate.isPromptOnDemandViewing();
    }

    public void setPreCacheHTMLEnabled(boolean bEnable)
    {
        m_delegate.setPreCacheHTMLEnabled(bEnable);
    }

    public void setPreCachePDFEnabled(boolean bEnable)
    {
        m_delegate.setPreCachePDFEnabled(bEnable);
    }
    
    public void setPreCacheXLSEnabled(boolean bEnable)
    {
        m_delegate.setPreCacheXLSEnabled(bEnable);
    }

    public void setPromptOnDemandViewing(boolean bPromptOnDemand)
    {
        m_delegate.setPromptOnDemandViewing(bPromptOnDemand);
    }

    public IPrecacheTypes getPrecacheTypes() throws SDKException
    {
        return m_delegate.getPrecacheTypes();
    }

    public String getUserInputLocaleName() throws SDKException
    {
      IProperty property = getProcessingInfo().properties().getProperty(PropertyIDs.SI_LOCALE);
      if (property == null)
      {
         // A missing SI_LOCALE throws rather than returning a default.
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
      }
      return (String) property.getValue();
    }
    
    public void setUserInputLocaleName(String aLocaleName) throws SDKException
    {
        // A null name throws NullPointerException from the String constructor.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_LOCALE, new String(aLocaleName));
    }
    
    public String getDeliveryRuleExpression()
    {
        return m_delegate.getDeliveryRuleExpression();
    }
    
    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException
    {
        m_delegate.setDeliveryRuleExpression(deliveryRuleExpression);
    }

    public boolean isDeliverEmptyDocument()
    {
        return m_delegate.isDeliverEmptyDocument();
    }
    
    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument)
    {
        m_delegate.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }

    public boolean getDeliverySkipped() throws SDKException
    {
        return m_delegate.getDeliverySkipped();
    }
    
    public void setDeliverySkipped(boolean lDeliverySkipped)
    {
        m_delegate.setDeliverySkipped(lDeliverySkipped);
    }

    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException
    {
        return m_delegate.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }
    
    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped)
    {
        m_delegate.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }

    /**
     * @see IWebi#isDeliverIfAlertIsTrue()
     */
    public boolean isDeliverIfAlertIsTrue()
    {
        return m_delegate.isDeliverIfAlertIsTrue();
    }
    
    /**
     * @see IWebi#setDeliverIfAlertIsTrue(boolean)
     */
    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException
    {
        m_delegate.setDeliverIfAlertIsTrue(value);
    }

    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
        m_delegate.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    public boolean getPublicationKeepSavedData() throws SDKException
    {
        return m_delegate.getPublicationKeepSavedData();
    }

    public void setPublicationKeepSavedData(boolean bKeepSavedData)
    {
        m_delegate.setPublicationKeepSavedData(bKeepSavedData);
    }

    public long getPublicationLastState() throws SDKException
    {
        return m_delegate.getPublicationLastState();
    }

    public void setPublicationLastState(long lPublicationLastSavedState)
    {
        m_delegate.setPublicationLastState(lPublicationLastSavedState);
    }
    
    public IFormatInfos getFormatInfos()
    {
        return m_delegate.getFormatInfos();
    }

    public IScopeBatchScopes getScopeBatchScopes() throws SDKException
    {
        return m_delegate.getScopeBatchScopes();
    }

    public Set getReferencedUniverses() throws SDKException
    {
        // A new set is returned. Duplicates across the two lists collapse, and changing it does
        // not affect either cached list.
        Set<Integer> referencedUniverses = new HashSet<Integer>();
        
        referencedUniverses.addAll(getUniverses());
        referencedUniverses.addAll(getDSLUniverses());
        
        return referencedUniverses;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#isPublicationJob()
     */
    public boolean isPublicationJob()
    throws SDKException
    {
        return getPubInfoHelper().isPublicationJob();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setPublicationJob(boolean)
     */
    public void setPublicationJob(boolean value)
    {
        getPubInfoHelper().setPublicationJob(value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#isPublicationGlobalDeliveryRuleJob()
     */
    public boolean isPublicationGlobalDeliveryRuleJob()
    throws SDKException
    {
        return getPubInfoHelper().isPublicationGlobalDeliveryRuleJob();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setPublicationGlobalDeliveryRuleJob(boolean)
     */
    public void setPublicationGlobalDeliveryRuleJob(boolean value)
    {
        getPubInfoHelper().setPublicationGlobalDeliveryRuleJob(value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getScopeID()
     */
    public int getScopeID()
    throws SDKException
    {
        return getPubInfoHelper().getScopeID();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setScopeID(int)
     */
    public void setScopeID(int scopeID)
    {
        getPubInfoHelper().setScopeID(scopeID);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#isShowAllDataForNullProfileValues()
     */
    public boolean isShowAllDataForNullProfileValues()
    throws SDKException
    {
        return getPubInfoHelper().isShowAllDataForNullProfileValues();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setShowAllDataForNullProfileValues(boolean)
     */
    public void setShowAllDataForNullProfileValues(boolean value)
    throws SDKException
    {
        getPubInfoHelper().setShowAllDataForNullProfileValues(value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getMultiPassBursting()
     */
    public long getMultiPassBursting()
    throws SDKException
    {
        return getPubInfoHelper().getMultiPassBursting();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setMultiPassBursting(long)
     */
    public void setMultiPassBursting(long multiPassBursting)
    {
        getPubInfoHelper().setMultiPassBursting(multiPassBursting);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#isPluginArtifact()
     */
    public boolean isPluginArtifact()
    throws SDKException
    {
        return getPubInfoHelper().isPluginArtifact();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setPluginArtifact(boolean)
     */
    public void setPluginArtifact(boolean bIsPluginArtifact)
    {
        getPubInfoHelper().setPluginArtifact(bIsPluginArtifact);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getScopeBatchDocArtifacts()
     */
    public Collection<?> getScopeBatchDocArtifacts()
    throws SDKException
    {
        return getPubInfoHelper().getScopeBatchDocArtifacts();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getSourceDocuments()
     */
    public Collection<?> getSourceDocuments()
    throws SDKException
    {
        return getPubInfoHelper().getSourceDocuments();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getScopeBatch()
     */
    public int getScopeBatch()
    throws SDKException
    {
        return getPubInfoHelper().getScopeBatch();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setScopeBatch(int)
     */
    public void setScopeBatch(int scopeBatchID)
    throws SDKException
    {
    	getPubInfoHelper().setScopeBatch(scopeBatchID);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getDestinationProgIDs()
     */
    public IDestinationProgIDs getDestinationProgIDs()
    {
        return getPubInfoHelper().getDestinationProgIDs();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getDynamicRecipientVariableMappings()
     */
    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings()
    throws SDKException
    {
        return getPubInfoHelper().getDynamicRecipientVariableMappings();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getPublicationDocumentVariableMappings()
     */
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings()
    throws SDKException
    {
        return getPubInfoHelper().getPublicationDocumentVariableMappings();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setPublicationDocumentVariableMappings()
     */
    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings)
    throws SDKException
    {
        getPubInfoHelper().setPublicationDocumentVariableMappings(variableMappings);
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#getArtifactParentID()
     */
    public int getArtifactParentID()
    throws SDKException
    {
        return getPubInfoHelper().getArtifactParentID(); 
    } 
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationReport#setArtifactParentID()
     */
    public void setArtifactParentID(int artifactParentID)
    throws SDKException
    {
        getPubInfoHelper().setArtifactParentID(artifactParentID); 
    } 
    
    /**
     * Get a flag  indicating if the scopebatch is to be used for dynamic recipients.
     */
    public boolean getIsDynamicRecipientsScopeBatch() 
    {
        return m_delegate.getIsDynamicRecipientsScopeBatch();
    }
    
    /**
     * Set a flag indicating that this scopebatch is to be used for dynamic recipients.
     */
    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) 
    throws SDKException 
    {
        m_delegate.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#getFormat()
     */
    public String getFormat()
    {
        return getPubInfoHelper().getFormat();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IPublicationInfo#setFormat()
     */
    public void setFormat(String format)
    {
        getPubInfoHelper().setFormat(format);
    }
    
    // expose the SourceDocumentID property to API user
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#getSourceDocumentID()
     */
    public int getSourceDocumentID()
    {
        return m_delegate.getSourceDocumentID();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebi#setSourceDocumentID(int)
     */
    public void setSourceDocumentID(int value) throws SDKException
    {
        m_delegate.setSourceDocumentID(value);
    }
    
    /*********************************************************************************************
     * Webi document properties tag names
     */
    private static String defaultVersion = "1.0";
    interface Fields
    {
        final String ROOT    = "WEBI_DOC_PROPS";
        final String DP      = "WEBI_DP"; // data provider
        final String PROMPT  = "WEBI_PROMPT";
        final String PROP    = "WEBI_PROP"; // property
        final String VERSION = "VERSION"; 
        public static final String DOCLOCALE = "WEBI_LOCALE";
    }

    // root document properties in the form of xml
    private Element m_rootDocProperties; // e.g. WEBI_DOC_PROPS
    
    // document properties 
    private WebiDocProperties   m_docProprerties; // e.g. WEBI_PROP
    private WebiDocPrompts      m_docPrompts;     // e.g. WEBI_PROMPT
    private WebiDocDataProviders m_docDataProvides;// e.g. WEBI_DP
    
    // document localizations
    private List<String> m_docLocales = null;  // localizations e.g. WEBI_LOCALE
    
    /**
     * parse the content of the property SI_WEBI_DOC_PROPERTIES 
     * The property is saved as xml. The tag names(a.k.a. properties' names) are defined in Fields (starting with "WEBI_").
     * The root tag is Fields.ROOT.   
     * All methods that read the property are implemented in terms of this method.
     */
    private void readRootDocProperties()
    {
        IProperty property = properties().getProperty(PropertyIDs.SI_WEBI_DOC_PROPERTIES);

        DocumentBuilder builder = null;
        try
        {            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left as reference nodes rather than replaced by their content.
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();
            // never resolve external entities
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // A missing property is not an error. It yields an empty root, so the getters' tag
            // searches just find nothing.
            if(property == null) {
                // no doc properties; create an empty root so that the accessor
                // methods still have a root element to work on
                m_rootDocProperties = builder.newDocument().createElement(Fields.ROOT);
                if(LOG.isInfoEnabled()) {
                    LOG.info("property " + PropertyIDs.SI_WEBI_DOC_PROPERTIES + " not found");
                }
                return;
            }
            String xmlToParse = property.getValue().toString();            
            InputSource is = new InputSource(new StringReader(xmlToParse));
            Document d = builder.parse(is);
            
            m_rootDocProperties = d.getDocumentElement();
        }
        catch (Exception e)
        {
            // The empty root is installed only if the builder was created. If the failure came
            // earlier, m_rootDocProperties keeps its previous value. A parse error is logged and
            // never thrown to the caller.
            if(builder != null) {
                m_rootDocProperties = builder.newDocument().createElement(Fields.ROOT);
            }
            if(LOG.isErrorEnabled()) {
                LOG.error("Failed to parse xml of SI_WEBI_DOC_PROPERTIES", e);
            }
        }
    }

    /**
     * Gets the data providers defined in the doc properties in the xml format as defined on readRootDocProperties()
     * 
     * @return the data providers
     * @exception SDKException
     */
	public IWebiDocDataProviders getDocumentDataProviders() throws SDKException {
		// The root is parsed once and kept. Later changes to SI_WEBI_DOC_PROPERTIES on this object
		// are not re-read by any of these getters.
		if (m_rootDocProperties == null) {
			 readRootDocProperties();
		}
		if (m_docDataProvides == null) {
			// getElementsByTagName matches WEBI_DP elements at any depth under the root, not only
			// direct children.
			NodeList webiProps = m_rootDocProperties.getElementsByTagName(Fields.DP);
			m_docDataProvides = new WebiDocDataProviders(webiProps);
		}
		return m_docDataProvides != null ? m_docDataProvides : new WebiDocDataProviders();
	}
    
    /**
     * Gets the prompts defined in the doc properties in the xml format as defined on readRootDocProperties()
     * 
     * @return the prompts
     * @exception SDKException
     */
	public IWebiDocPrompts getDocumentPrompts() throws SDKException {
		if (m_rootDocProperties == null) {
			 readRootDocProperties();
		}
		if(m_docPrompts == null) {
			NodeList webiProps = m_rootDocProperties.getElementsByTagName(Fields.PROMPT);
			m_docPrompts = new WebiDocPrompts(webiProps);
		}
		return m_docPrompts != null ? m_docPrompts: new WebiDocPrompts();
	}
    
    /**
     * Gets the properties defined in the doc properties in the xml format as defined on readRootDocProperties()
     * 
     * @return the properties
     * @exception SDKException
     */
	public IWebiDocProperties getDocumentProperties() throws SDKException {
		if (m_rootDocProperties == null) {
			 readRootDocProperties();
		}
		if (m_docProprerties == null) {
			NodeList webiProps = m_rootDocProperties.getElementsByTagName(Fields.PROP);
			m_docProprerties = new WebiDocProperties(webiProps);
		}
		return m_docProprerties != null ? m_docProprerties : new WebiDocProperties();
	}

    /**
     * Gets the localized attributes of the document
     * 
     * @return List<String> the localizations
     * @exception SDKException
     */
	public List<String> getDocL10NLocales() throws SDKException {
		if (m_rootDocProperties == null) {
			LOG.info("building rootDocProperties...");
			readRootDocProperties();
		}
		if (m_docLocales == null) {
			LOG.info("building docLocales...");
			m_docLocales = new ArrayList<String>();
			NodeList webiProps = m_rootDocProperties
					.getElementsByTagName(Fields.DOCLOCALE);
			// With no WEBI_LOCALE elements, the list defaults to a single Locale.US entry, which
			// is "en_US". So the returned list is never empty.
			int size = webiProps == null ? 0 : webiProps.getLength();
			if (size > 0) {
				for (int ii = 0; ii < size; ii++) {
					Node node = webiProps.item(ii);
					// getTextContent joins the text of all descendants of the element.
					String value = node.getTextContent();
					LOG.info("adding locale " + value);
					m_docLocales.add(value);
				}
			} else {
				String value = Locale.US.toString();
				LOG.info("no locale found; adding default one " + value);
				m_docLocales.add(value);
			}
		}
		LOG.info("docLocales=" + m_docLocales.toString());
		return m_docLocales;
	}
    
    /**
     * set the localized attributes of the document
     * @param locales Locale[] the localization
     * @exception SDKException
     */
	public void setDocL10NLocales(Locale[] locales) throws SDKException {
		if (m_rootDocProperties == null) {
			LOG.info("building rootDocProperties...");
			readRootDocProperties();
		}
		// The existing list is cleared in place, so a list previously returned by
		// getDocL10NLocales sees the new values. Because the list is now non-null,
		// getDocL10NLocales returns these values instead of the stored WEBI_LOCALE elements. They
		// reach the property only on save().
		if (m_docLocales == null) {
			m_docLocales = new ArrayList<String>();
		} else {
			// clear any existing values
			m_docLocales.clear();
		}
		// A null or empty array stores just "en_US". A null element in the array throws
		// NullPointerException at toString().
		int size = locales == null ? 0 : locales.length;
		if (size > 0) { 
			for (int ii = 0; ii < size; ii++) {
				Locale locale = locales[ii];
				String value = locale.toString();
				m_docLocales.add(value);
				LOG.info("adding locale " + value);
			}
		} else {
			// if there is no locale set, default to "en_US"
			String value = Locale.US.toString();
			LOG.info("no locale found; adding default one " + value);
			m_docLocales.add(value);
		}
		LOG.info("docLocales=" + m_docLocales.toString());
	}
	
    /**
     * retrieve the version of doc properties specification.
     * @return String the doc properties' version
     * @exception SDKException
     */
    public String getDocumentPropertiesVersion() throws SDKException
    {
    	String version =  null ;
    	if(m_rootDocProperties == null) {
			 readRootDocProperties();
		}
    	
    	// the root attribute may be missing
    	version = m_rootDocProperties.getAttribute(Fields.VERSION);
    	
		// fall back to VERSION stored as a property element instead of an attribute
		if (version == null || version.equals("")) {
			// This falls back to a WEBI_PROP element named VERSION.
			IWebiDocProperties props = getDocumentProperties();
			IWebiDocProperty p = props.itemByName(Fields.VERSION);
			if (p != null) {
				version = p.getValue();
			}
		}
    	
        // since the version may not be found, return the default version
        return  version != null && ! version.equals("") ? version : defaultVersion;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#save()
     */
    public void save() throws SDKException
    {
		// The SI_WEBI_DOC_PROPERTIES XML is rebuilt from the cached sections on every save, even
		// if nothing changed. Elements under the root outside these four sections are not written
		// back.
		StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The version is written as a root attribute. getDocumentPropertiesVersion falls back to
		// "1.0" when none is found. Example: <WEBI_DOC_PROPS VERSION="1.0">.
		Object[] openingTag = {Fields.ROOT,Fields.VERSION,getDocumentPropertiesVersion()};
		sb.append(MessageFormat.format("<{0} {1}=\"{2}\">", openingTag));

		StringBuilder infosBuffer = new StringBuilder();
		// The sections are written in this order: properties, prompts, data providers, locales. If
		// the stored XML was never read, these getters parse it first, so unchanged content is
		// carried over.
		infosBuffer.append(getDocumentProperties().toString());
		infosBuffer.append(getDocumentPrompts().toString());
		infosBuffer.append(getDocumentDataProviders().toString());
		infosBuffer.append(toString(getDocL10NLocales()));
		sb.append(infosBuffer);
		
		Object[] closingTag = {Fields.ROOT};
		sb.append(MessageFormat.format("</{0}>", closingTag));

		// The property is overwritten only when at least one child element was produced. Otherwise
		// the stored value is kept as is.
		if(infosBuffer.length() > 0) // do not write if the docInfo only contains the root node
		{
			super.setProperty(PropertyIDs.SI_WEBI_DOC_PROPERTIES, sb.toString());			
		}
		LOG.info("saving WebI infoObject with properties " + sb.toString());
		// The property is set before super.save(), so the rebuilt XML is persisted by this save.
		super.save();
    }

    /**
     * For the WebI application object rule, adds the WebI application object
     * as the only dependee.
     */
    public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException
    {
        // Nothing is added unless the rule's CUID matches this exact value.
        if (ruleObj.getCUID().equals("AepGqiJw0ANMj8cMvb3cvg4"))
        {
            StringBuffer sbQuery = new StringBuffer();
            sbQuery.append("select SI_ID, SI_CUID from CI_APPOBJECTS where SI_CUID = '");
            sbQuery.append("AVIDtyVgkkRGsYRNac8iUM0");
            sbQuery.append("'");
            IInfoObjects results = infoStore.query(sbQuery.toString());
            // A dependee is added only when the query returns exactly one object. Zero or several
            // results add nothing.
            if (results != null && results.getResultSize() == 1)
            {
                IInfoObject webiApp = (IInfoObject )results.get(0);
                dependeeIDs.add(Integer.valueOf(webiApp.getID()));
                dependeeCUIDs.add(webiApp.getCUID());
            }
        }
    }

    /**
     * For the WebI application object rule, adds the WebI application object
     * as the only dependee.
     */
    public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException
    {
        if (ruleObj.getCUID().equals("AepGqiJw0ANMj8cMvb3cvg4"))
        {
            // In this variant the object is read by CUID. A null result adds nothing.
            IInfoObject webiApp = objectMgr.read("AVIDtyVgkkRGsYRNac8iUM0");
            if (webiApp != null)
            {
                dependeeIDs.add(Integer.valueOf(webiApp.getID()));
                dependeeCUIDs.add(webiApp.getCUID());
            }
        }
    }
    
    /**
	 * Formats the list of locales into WEBI_LOCALE elements
	 * 
	 * @param list The list of string values to process
	 * @return The locales in String format
	 */
    private String toString(List<String> list) {
        // Each list entry becomes one WEBI_LOCALE element, and an empty list gives "". Example:
        // ["en_US", "fr_FR"] gives
        // <WEBI_LOCALE>en_US</WEBI_LOCALE><WEBI_LOCALE>fr_FR</WEBI_LOCALE>.
        StringBuffer s = new StringBuffer();

        for (String elt : list) {
            s.append("<").append(Fields.DOCLOCALE).append(">");
            // Locale strings are escaped before being placed in element text.
            s.append(XmlCharEscaper.XML.escape(elt));
            s.append("</").append(Fields.DOCLOCALE).append(">");
        }
        
        return s.toString();
    }

    /**
     * There are no WebI-specific inheritable rights.
     * 
     * {@inheritDoc}
     */
	public void updateInheritableRights(IMigrationUpdateResult updateResult,
			int srcVersion, IMigrationStore store, Locale locale,
			IInfoObject infoObj) {
		// intentionally empty
		}

    /**
     * This removes obsolete custom-role rights.
     * 
     * {@inheritDoc}
     */
	public void updateIncludedRightsOnCustomRole(IMigrationUpdateResult updateResult,
			int srcVersion, IMigrationStore store, Locale locale,
			ICustomRole customRole) {
		LOG.info("updateIncludedRightsOnCustomRole called");
        // Only sources below 1400 are touched. Of the "Webi" rights, only IDs in OBSOLETE_RIGHTS
        // (just 71, the same value as OLD_SEC_ID_WebI_DownloadFiles) are collected for removal.
        // The rights are rightsOnRole.remove'd in a second loop, so the role's rights are not
        // changed while they are being iterated.
        if (srcVersion < 1400)
        {            
            // Remove obsolete rights
			List<IRoleRight> rightsToRemove = new ArrayList<IRoleRight>();
			IRoleRights rightsOnRole = customRole.getRoleRights();
            for (IRoleRight curRight : rightsOnRole)
            {
                if ("Webi".equals(curRight.getKind()))
                {
					int rightId = curRight.getID();
                    // The int right ID is autoboxed to Integer, so it matches the Integer entries
                    // in OBSOLETE_RIGHTS.
                    if (OBSOLETE_RIGHTS.contains(rightId))
                    {
                        rightsToRemove.add(curRight);
                    }
                    else
                    {
                        // FIXME internationalize
                        System.err.println("Unrecognized InfoView right "+rightId+" on role '"+customRole.getTitle()+"' will be removed.");
                    }
                }
            }
            
			for (IRoleRight curRightToRemove : rightsToRemove) {
				LOG.info("Removing some rights");
				rightsOnRole.remove(curRightToRemove);
            }
        }
    }

    /**
     * @throws SDKException
     * {@inheritDoc}
     */
	public IMigrationUpdateResult updateInfoObject(int srcVersion,
			IMigrationSource source, IMigrationDestination destination, IMigrationStore store,
			Locale locale) throws SDKException {
		// FIXME loop on Major+Minor instead?
		// this is the only reason we have access to store's source version
        int srcExactVersion = store.getSourceVersion().getMajorAndMinorVersion();
        
        IMigrationUpdateResult result = store.newUpdateResultInstance();
		StringBuilder sb = new StringBuilder("migrating WebI infoObject from version ");
		sb.append(srcVersion);
		sb.append(" (");
		sb.append(srcExactVersion);
		sb.append(')');
		LOG.info(sb.toString());
		
        // The old "save as" rights on the WebI App object are split into distinct
        // view rights for each format
        if (srcVersion < 1200)
        {
            // Move the permissions granting access to viewing each of the old formats to new rights
        	IMigrationStore.IUnifiedExplicitPrincipals principals = store.wrapExplicitPrincipals(srcVersion, this);
			for (IMigrationStore.IUnifiedExplicitPrincipal curPrincipal : principals) {
                int[] newAccessRightsExcelIDs = {CeWebiRightID.SAVE_AS_EXCEL};
                splitWebIApplicationInfoObjectRights(curPrincipal, OLD_SEC_ID_WebI_SaveAsExcel, newAccessRightsExcelIDs);
                
                int[] newAccessRightsPDFIDs = {CeWebiRightID.SAVE_AS_PDF};
                splitWebIApplicationInfoObjectRights(curPrincipal, OLD_SEC_ID_WebI_SaveAsPDF, newAccessRightsPDFIDs);
            }
        }

        // update rights for downloading files as a result of splitting
        // the old "Download File" right
        if (srcVersion < 1400)
        {
        	IMigrationStore.IUnifiedExplicitPrincipals principals = store.wrapExplicitPrincipals(srcVersion, this);
			for (IMigrationStore.IUnifiedExplicitPrincipal curPrincipal : principals) {
                int[] newAccessRightsDownloadIDs = {CeWebiRightID.DOWNLOAD_FILES};
                splitWebIApplicationInfoObjectRights(curPrincipal, OLD_SEC_ID_WebI_DownloadFiles, newAccessRightsDownloadIDs);
            }
            
            IProperties procInfos = getProcessingInfo().properties();
            // Format-info renames run only for non-BIAR sources that have processing info. Each
            // rename reads the value first, removes the old local entry, then adds the value under
            // the new ID. The value must be read before removeLocal, or it would be lost.
            if (!(store.getSourceVersion().isBiar()) && (null != procInfos))
            {
                /*
                 * Format info properties stored under their old IDs are moved to
                 * their new names, e.g. SI_INFOSTORE_RENAMING_PATTERN becomes
                 * SI_CHARACTER_SET.
                 */
                IProperties fmtInfos = procInfos.getProperties(PropertyIDs.SI_FORMAT_INFO);
                if (null != fmtInfos)
                {

                    for (Object obj : fmtInfos.keySet())
                    {
                    	LOG.info(obj.toString());
                    }

                    IProperty prop = fmtInfos.getProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN);
                    if (null != prop) {
                        Object value = prop.getValue();
                        fmtInfos.removeLocal(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN);
                        fmtInfos.add(PropertyIDs.SI_CHARACTER_SET, value, 0);
                    }

                    // This ID is the one directly after SI_INFOSTORE_RENAMING_PATTERN, so IDs are
                    // used as plain ints here.
                    prop = fmtInfos.getProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN + 1);
                    if (null != prop) {
                        Object value = prop.getValue();
                        fmtInfos.removeLocal(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN + 1);
                        fmtInfos.add(PropertyIDs.SI_IS_SEP_CSV_PERDP, value, 0);
                    }

                    prop = fmtInfos.getProperty(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED_IN_PUBLICATIONS);
                    if (null != prop) {
                        Object value = prop.getValue();
                        fmtInfos.removeLocal(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED_IN_PUBLICATIONS);
                        fmtInfos.add(PropertyIDs.SI_TEXT_QUALIFIER, value, 0);
                    }
                    
                    prop = fmtInfos.getProperty(PropertyIDs.SI_PUBLICATION_FEATURES);
                    if (null != prop)
                    {
                        Object value = prop.getValue();
                        fmtInfos.removeLocal(PropertyIDs.SI_PUBLICATION_FEATURES);
                        fmtInfos.add(PropertyIDs.SI_COLUMN_DELIMITER, value, 0);                        
                    }
                }
            }            
            
            // for instances, the preferred viewing locale is taken from the content locale
            if (null != procInfos)
            {            
                IProperty siInstance = getProperty(PropertyIDs.SI_INSTANCE);
                
                boolean isInstance = ((Boolean) siInstance.getValue()).booleanValue();
                
                if (isInstance)
                {
                    //SI_PREFERRED_VIEWING_LOCALE = SI_CONTENT_LOCALE
                    IProperty contentLocaleProp = getProperty(PropertyIDs.SI_CONTENT_LOCALE);
                    if (null != contentLocaleProp)
                    {
                        String contentLocale = (String)contentLocaleProp.getValue();
                        procInfos.add(PropertyIDs.SI_PREFERRED_VIEWING_LOCALE, contentLocale, 0);  
                    }
                }
            }                        
        }

		// This method itself adds no warnings to the result.
		return result;
	}

    /**
     * Splits one explicit right on a WebI App object into a set of new Access Levels.
     */
    private void splitWebIApplicationInfoObjectRights(
			IMigrationStore.IUnifiedExplicitPrincipal curPrincipal, int oldRightId, int[] newRightIDs)
    throws SDKException
    {
    	IMigrationStore.IUnifiedRight right = curPrincipal.getRight(oldRightId,
				"Webi", false);
        
        // I'll set variables to the granted scopes and denied scopes for this right.
        // I'll try to set them based on a "normal" explicit right.  However, if there is no explicit
        // right, then I'll try to set them based on a "plugin not found" right.  Finally, if there is
        // neither an explicit right nor a "plugin not found" right, then there is nothing to do, and I
        // can return right away.
		Set<String> unionedScopes, grantedScopes;
        // With no explicit right, the scopes come from "plugin not found" rights. Only entries
        // with the same ID, kind "Webi" and no owner flag count. Every matching scope joins the
        // union, and only the granted ones join grantedScopes, so grantedScopes is always a subset
        // of unionedScopes.
        if (right == null)
        {
            unionedScopes = new HashSet<String>();
            grantedScopes = new HashSet<String>();

            // Check for "plugin not found" rights.  For these, we have to check the owner flag, scope, and
            // grant state individually.
            List<IMigrationStore.IUnifiedPluginNotFoundRight> pluginNotFoundRights = curPrincipal.getPluginNotFoundRights();
			for (IMigrationStore.IUnifiedPluginNotFoundRight curRight : pluginNotFoundRights) {
                if (oldRightId == curRight.getID() && !curRight.isOwner() && "Webi".equals(curRight.getKind()))
                {
                    unionedScopes.add(curRight.getScope());
                    if (curRight.isGranted())
                    {
                        grantedScopes.add(curRight.getScope());
                    }
                }
            }
        }
        else
        {
            unionedScopes = right.getScopes();
            grantedScopes = right.getGrantedScopes();
        }
        // Return right away if no right to move here
        if (unionedScopes.isEmpty())
        {
            return;
        }
        // The denied scopes are the old right's scopes minus its granted ones. The copy keeps
        // removeAll from changing the set returned by right.getScopes(). Example: scopes {A, B, C}
        // with granted {A} give denied {B, C}, and each new right is granted on A and denied on B
        // and C.
        Set<String> deniedScopes = new HashSet<String>(unionedScopes);
        deniedScopes.removeAll(grantedScopes);
        
        // Set up the new rights and denied rights to include appropriate scopes based on old right
        for (int i = 0; i < newRightIDs.length; i++)
        {
            setRight(curPrincipal, newRightIDs[i], grantedScopes, deniedScopes, unionedScopes);
        }

        // Remove original right from Access List now that it has been moved to the new rights
		if (right != null) {
			curPrincipal.removeRight(oldRightId, "Webi", false);
        }
    }
    
    /**
     * Adds a "Webi" right to the principal, granted on one set of scopes and denied on another.
     */
    private static void setRight(IMigrationStore.IUnifiedExplicitPrincipal principal, int baseId,
    		Set<String> scopesToGrant, Set<String> scopesToDeny, Set<String> unionedScopes)
    throws SDKException
    {
        // This returns early when there is nothing to grant or deny, so no right is added with no
        // scopes.
        if (scopesToGrant.isEmpty() && scopesToDeny.isEmpty())
        {
            return;
        }
        // The new right is created over the full union of scopes and then split. Granted scopes
        // are set true and denied ones false. The two sets never overlap, so the order of the two
        // setGranted calls does not change the result.
        IMigrationStore.IUnifiedRight theRight = principal.addRight(baseId, "Webi", false, unionedScopes);
        theRight.setGranted(scopesToGrant, true);
        theRight.setGranted(scopesToDeny, false);
    }
    
	/**
	 * There is no post-commit work.
	 * 
	 * {@inheritDoc}
	 */
	public IMigrationUpdateResult postCommit(IMigrationStore store, Locale locale) {
		// A fresh result with nothing added is returned.
		return store.newUpdateResultInstance();
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(IInfoObject o1, IInfoObject o2)
    {
        // Titles are compared case-sensitively with String.compareTo. A null title on o1 throws
        // NullPointerException.
        return o1.getTitle().compareTo(o2.getTitle());
    }

	public void updatePluginNotFoundRights(IMigrationUpdateResult updateResult,
			int srcVersion, IMigrationStore store, Locale locale,
			IMigrationPlugin.IMigrationPrincipalGetter principalGetter,
			IRoleRights roleRights, IPluginNotFoundRight right) throws SDKException {
		int srcExactVersion = store.getSourceVersion().getMajorAndMinorVersion();
        StringBuilder sb = new StringBuilder("updating rights not found from version ");
        sb.append(srcExactVersion);
        sb.append(" (locale=");
        sb.append(locale);
        sb.append("; principalGetter=");
        sb.append(toString(principalGetter));
        sb.append("; roleRights=");
        sb.append(roleRights);
        sb.append("; notFoundRight=");
        sb.append(toString(right));
        sb.append(')');
        LOG.debug(sb.toString());
        
        // The case labels can use these fields because they are static final int constants. IDs
        // 61, 62 and 71 get no warning, because updateInfoObject already moves them through
        // splitWebIApplicationInfoObjectRights.
        switch (right.getID())
        {
        case OLD_SEC_ID_WebI_SaveAsExcel:
        case OLD_SEC_ID_WebI_SaveAsPDF:
        case OLD_SEC_ID_WebI_DownloadFiles:
            // intentional fall-through
            // we are already handling these rights, in the section where we're processing
            // existing rights
            break;
            
        // Any other "Webi" right ID produces a localized warning in the result and the log. A
        // missing bundle or key throws MissingResourceException.
        default:
            // unhandled right id for kind "Webi" -> add a warning
            final String RESOURCES = "com/torvevia/sdk/plugin/desktop/common/internal/migration/MigrationResources"; //$NON-NLS-1$
            // The bundle is loaded for the caller's locale on each unhandled right.
            ResourceBundle resources = ResourceBundle.getBundle(RESOURCES, locale);
            final String rightDroppedWarningResource = resources.getString("warning.pluginNotFoundRightDropped.withKind"); //$NON-NLS-1$
			String warning = MessageFormat.format(rightDroppedWarningResource,
					String.valueOf(right.getID()), "Webi");
            updateResult.addWarning(warning);
            LOG.warn(warning);
            break;
        }
	}

	/**
	 * The two toString helpers are used only to build the debug log line.
	 */
	private static String toString(IMigrationPlugin.IMigrationPrincipalGetter principalGetter) {
		StringBuilder sb = new StringBuilder("(explicit=");
		sb.append(principalGetter.getExplicitPrincipal());
		sb.append("; object=");
		sb.append(principalGetter.getObjectPrincipal());
		sb.append(')');
		return sb.toString();
	}

	private static String toString(IPluginNotFoundRight right) {
		StringBuilder sb = new StringBuilder("(id=");
		sb.append(right.getID());
		sb.append("; kind=");
		sb.append(right.getKind());
		sb.append("; isOwner=");
		sb.append(right.isOwner());
		sb.append("; scope=");
		sb.append(right.getScope());
		sb.append("; applicableObjectType=");
		sb.append(right.getApplicableObjectType());
		sb.append("; isGranted=");
		sb.append(right.isGranted());
		sb.append(')');
		return sb.toString();
	}
}
