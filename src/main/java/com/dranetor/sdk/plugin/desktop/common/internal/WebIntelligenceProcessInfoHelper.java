/*
 * Adapts an info object's processing-info properties to the Web Intelligence processing interface,
 * reading and writing flags, prompts, format options, precache settings and locale directly in
 * that property bag. Viewing-server-group and publication calls are forwarded to two helpers built
 * once in the constructor, one over the object's own properties and one over the processing info
 * plus the scheduling info. Most Webi-specific accessors first pass a guard that throws when the
 * helper was constructed as not supporting the interface. The precache-types wrapper is built
 * lazily and cached per helper, while prompt and format-option wrappers are created anew on each
 * call.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IPrecacheTypes;
import com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions;
import com.torvevia.sdk.plugin.desktop.webi.IWebiProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.internal.IInternalWebIntelligenceProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.internal.IWebiPrompts;
import com.torvevia.sdk.plugin.desktop.webi.internal.PrecacheTypes;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class WebIntelligenceProcessInfoHelper implements IWebiProcessingInfo, IInternalWebIntelligenceProcessingInfo
{
    /**
     * interfaceSupported decides whether the guarded Webi methods work; when it is false they
     * throw InvalidOperation, but the forwarded and locale methods still operate.
     */
    public WebIntelligenceProcessInfoHelper(IInfoObject obj, boolean interfaceSupported)
    {
        m_interfaceSupported = interfaceSupported;
        // m_obj must be assigned before the next two lines, since getProcessingInfo reads it; the
        // processing info is fetched once here for the publication helper and again from m_obj on
        // every later call.
        m_obj = obj;
        m_viewingServerGroupHelper = new ViewingServerGroupHelper(obj.properties());
        m_publishingProcessingInfoHelper = new ProcessingPublicationInfoHelper(this.getProcessingInfo().properties(), m_obj.getSchedulingInfo());
    }

    /**
     * Nothing here holds the processing info between calls; each accessor asks the object for it
     * again.
     */
    private IProcessingInfo getProcessingInfo()
    {
        return m_obj.getProcessingInfo();
    }

    /**
     * Called first by the prompt, precache-flag and format-option methods; getPrecacheTypes, the
     * locale accessors and all forwarded methods do not call it.
     */
    private void checkInterfaceSupported()
    {
        if (!m_interfaceSupported)
        {
            throw new SDKRuntimeException.InvalidOperation();
        }
    }

    private IInfoObject m_obj;
    private boolean m_interfaceSupported;
    private IViewingServerGroupInfo m_viewingServerGroupHelper; // Base helper for VSGroup functions
    private IProcessingPublicationInfo m_publishingProcessingInfoHelper; // Base helper for publishing processing functions
    /**
     * Null until the first getPrecacheTypes call fills it; that same instance is returned from
     * then on.
     */
    private IPrecacheTypes m_precacheTypes;

    // ==============================================================
    // ViewingServerGroupInfo
    // ==============================================================

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo#getViewingServerGroupChoice()
     */
    public int getViewingServerGroupChoice() throws SDKException
    {
        // The viewing-server-group methods forward to the helper built over the object's own
        // properties rather than the processing info, and they skip the interface guard.
        return m_viewingServerGroupHelper.getViewingServerGroupChoice();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo#setViewingServerGroupChoice(int)
     */
    public void setViewingServerGroupChoice(int mode)
    {
        m_viewingServerGroupHelper.setViewingServerGroupChoice(mode);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo#getViewingServerGroup()
     */
    public int getViewingServerGroup() throws SDKException
    {
        return m_viewingServerGroupHelper.getViewingServerGroup();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo#setViewingServerGroup(int)
     */
    public void setViewingServerGroup(int groupID)
    {
        m_viewingServerGroupHelper.setViewingServerGroup(groupID);
    }

    // ==============================================================
    // ProcessingPublicationInfo 
    // ==============================================================

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleExpression()
     */
    public String getDeliveryRuleExpression()
    {
        // Publication methods forward to the helper built over the processing-info properties and
        // the scheduling info; none of them pass the interface guard.
        return m_publishingProcessingInfoHelper.getDeliveryRuleExpression();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleExpression(java.lang.String)
     */
    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException
    {
        m_publishingProcessingInfoHelper.setDeliveryRuleExpression(deliveryRuleExpression);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverEmptyDocument()
     */
    public boolean isDeliverEmptyDocument()
    {
        return m_publishingProcessingInfoHelper.isDeliverEmptyDocument();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverEmptyDocument(boolean)
     */
    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument)
    {
        m_publishingProcessingInfoHelper.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliverySkipped()
     */
    public boolean getDeliverySkipped() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getDeliverySkipped();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverySkipped
     */
    public void setDeliverySkipped(boolean lDeliverySkipped)
    {
        m_publishingProcessingInfoHelper.setDeliverySkipped(lDeliverySkipped);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleResults(int)
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException
    {
        return m_publishingProcessingInfoHelper.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleResults(int, boolean)
     */
    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped)
    {
        m_publishingProcessingInfoHelper.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverIfAlertIsTrue()
     */
    public boolean isDeliverIfAlertIsTrue()
    {
        return m_publishingProcessingInfoHelper.isDeliverIfAlertIsTrue();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverIfAlertIsTrue(boolean)
     */
    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException
    {
        m_publishingProcessingInfoHelper.setDeliverIfAlertIsTrue(value);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#removeDeliveryRuleResults(int)
     */
    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
        m_publishingProcessingInfoHelper.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getPublicationKeepSavedData()
     */
    public boolean getPublicationKeepSavedData() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getPublicationKeepSavedData();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setPublicationKeepSavedData(boolean)
     */
    public void setPublicationKeepSavedData(boolean bKeepSavedData)
    {
        m_publishingProcessingInfoHelper.setPublicationKeepSavedData(bKeepSavedData);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getPublicationLastState()
     */
    public long getPublicationLastState() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getPublicationLastState();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setPublicationLastState(long)
     */
    public void setPublicationLastState(long lPublicationLastSavedState)
    {
        m_publishingProcessingInfoHelper.setPublicationLastState(lPublicationLastSavedState);

    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getFormatInfos()
     */
    public IFormatInfos getFormatInfos()
    {
        return m_publishingProcessingInfoHelper.getFormatInfos();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getScopeBatchScopes()
     */
    public IScopeBatchScopes getScopeBatchScopes() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getScopeBatchScopes();
    }

    // ==============================================================
    // WebiProcessingInfo
    // ==============================================================

    public boolean isPromptOnDemandViewing() throws SDKException
    {
        checkInterfaceSupported();
        // A missing flag is an error here rather than false, unlike hasPrompts, which treats an
        // absent flag as false.
        IProperty prop = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
        }
        return ((Boolean) prop.getValue()).booleanValue();
    }

    public void setPromptOnDemandViewing(boolean bPromptOnDemand)
    {
        checkInterfaceSupported();
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, bPromptOnDemand);
    }

    public boolean hasPrompts() throws SDKException
    {
        checkInterfaceSupported();
        IProperty prop = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_PROMPTS);
        // An absent flag starts the result at false; a non-empty prompts array can still raise it
        // below.
        boolean hasPrompts = false;
        if (prop != null)
        {
            hasPrompts = ((Boolean) prop.getValue()).booleanValue();
        }
        IWebiPrompts prompts = null;
        try
        {
            // getPrompts(false) throws PropertyNotFound when the prompts array is missing; that
            // exception is swallowed, so a missing array counts as no prompts and nothing is
            // created.
            prompts = getPrompts(false);
        }
        catch (SDKException e)
        {
            // Do nothing //
        }
        // The result is the OR of the stored flag and a non-empty array: an absent flag with two
        // prompts gives true, a true flag with no array gives true, and a false flag with an empty
        // array gives false.
        boolean promptsPresent = prompts != null && prompts.size() != 0;
        if (promptsPresent && !hasPrompts)
        {
            hasPrompts = true;
        }
        return hasPrompts;
    }

    public IWebiPrompts getPrompts() throws SDKException
    {
        return getPrompts(false);
    }

    public IWebiPrompts getPrompts(boolean create) throws SDKException
    {
        checkInterfaceSupported();
        IProperties info = this.getProcessingInfo().properties();
        // The cast to the concrete Property is needed to reach its nested bag for WebiPrompts.
        Property promptsProperties =  (Property) info.getProperty(PropertyIDs.SI_WEBI_PROMPTS);

        if (promptsProperties == null)
        {
            // Without create, a missing array is reported as PropertyNotFound; hasPrompts relies
            // on this to test for absence without adding anything.
            if (!create)
            {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_WEBI_PROMPTS);
            }
            // Creating the array requires the processing properties to be the concrete
            // PropertyBag, as this cast assumes; an empty array is added under SI_WEBI_PROMPTS.
            promptsProperties = ((PropertyBag)info).addArray(PropertyIDs.SI_WEBI_PROMPTS);
        }

        // A new wrapper is built on each call over the nested prompts bag.
        return new WebiPrompts(promptsProperties.getPropertyBag());
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#getWebiFormatOptions()
     */
    public IWebiFormatOptions getWebiFormatOptions()
    {
        checkInterfaceSupported();

        IProperties processingProps = this.getProcessingInfo().properties();
        Property formatInfo = (Property)processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);
        if (formatInfo == null)
        {
            // A missing format-info container is created rather than reported, so this getter may
            // add SI_FORMAT_INFO to the processing info.
            formatInfo = (Property)processingProps.add(PropertyIDs.SI_FORMAT_INFO, null, Property.CONTAINER);
        }
        // Side effect on every call, even one made only to read options: the object's
        // SI_PROGID_MACHINE is set to the Webi prog ID.
        this.m_obj.properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Webi");

        // The scheduling info is passed along so that WebiFormatOptions.setFormat can also write
        // the matching schedule prog ID when a format is chosen.
        return new WebiFormatOptions(formatInfo.getPropertyBag(),m_obj.getSchedulingInfo());
    }


    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#isPreCacheHTMLEnabled
     */
    public boolean isPreCacheHTMLEnabled() throws SDKException
    {
        checkInterfaceSupported();
        IProperty enabled = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_HTML);
        if (enabled == null)
        {
            // The three precache getters throw when their flag is missing instead of defaulting to
            // false, so callers wanting a default must catch PropertyNotFound.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_HTML);
        }
        return ((Boolean) enabled.getValue()).booleanValue();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#setPreCacheHTMLEnabled
     */
    public void setPreCacheHTMLEnabled(boolean bEnable)
    {
        checkInterfaceSupported();
        // Stores a Boolean object, which is the type the matching getter casts back to.
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_HTML, new Boolean(bEnable));
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#isPreCachePDFEnabled
     */
    public boolean isPreCachePDFEnabled() throws SDKException
    {
        checkInterfaceSupported();
        IProperty enabled = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_PDF);
        if (enabled == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_PDF);
        }
        return ((Boolean) enabled.getValue()).booleanValue();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#setPreCachePDFEnabled
     */
    public void setPreCachePDFEnabled(boolean bEnable)
    {
        checkInterfaceSupported();
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_PDF, new Boolean(bEnable));
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#isPreCacheXLSEnabled
     */
    public boolean isPreCacheXLSEnabled() throws SDKException
    {
        checkInterfaceSupported();
        IProperty enabled = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_XLS);
        if (enabled == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_XLS);
        }
        return ((Boolean) enabled.getValue()).booleanValue();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#setPreCacheXLSEnabled
     */
    public void setPreCacheXLSEnabled(boolean bEnable)
    {
        checkInterfaceSupported();
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_XLS, new Boolean(bEnable));
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#getPrecacheTypes()
     */
    public synchronized IPrecacheTypes getPrecacheTypes() throws SDKException
    {
        // Because the method is synchronized, concurrent first calls build only one PrecacheTypes;
        // later calls return the cached instance without reading the bag again.
        if (m_precacheTypes == null)
        {
            // The cast assumes the processing properties are the concrete PropertyBag, which
            // offers getPropertyBag and addArray.
            final PropertyBag procInfoBag = (PropertyBag)this.getProcessingInfo().properties();
            PropertyBag precacheTypesBag = procInfoBag.getPropertyBag(PropertyIDs.SI_PRECACHE_OUTPUTS);

            if (precacheTypesBag == null)
            {
                // A missing outputs array is created empty rather than reported as
                // PropertyNotFound, unlike the precache flag getters.
                Property prop = procInfoBag.addArray(PropertyIDs.SI_PRECACHE_OUTPUTS);

                precacheTypesBag = prop.getPropertyBag();
            }

            m_precacheTypes = new PrecacheTypes(precacheTypesBag);
        }
        return m_precacheTypes;
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#getUserInputLocaleName()
     */
    public String getUserInputLocaleName() throws SDKException
    {
        // The locale accessors skip the interface guard, so they work even when interfaceSupported
        // is false; a missing locale is an error.
        IProperty property = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_LOCALE);
        if (property == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
        }
        return (String) property.getValue();
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.webi.IWebiProcessingInfo#setUserInputLocaleName(java.lang.String)
     */
    public void setUserInputLocaleName(String aLocaleName) throws SDKException
    {
        // new String makes a distinct copy of the name; a null name throws NullPointerException
        // before anything is written.
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_LOCALE, new String(aLocaleName));
    }

    
    /* (non-Javadoc)
     * {@inheritDoc}
     */
    public boolean getIsDynamicRecipientsScopeBatch()
    {
        // The dynamic-recipients and source-document accessors forward to the publication helper
        // and, like the other forwarded methods, skip the interface guard.
        return m_publishingProcessingInfoHelper.getIsDynamicRecipientsScopeBatch();
    }

    
    /* (non-Javadoc)
     * {@inheritDoc}
     */
    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException
    {
       m_publishingProcessingInfoHelper.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
    }

    
    /* (non-Javadoc)
     * {@inheritDoc}
     */
    public int getSourceDocumentID()
    {
        return m_publishingProcessingInfoHelper.getSourceDocumentID();
    }

    
    /* (non-Javadoc)
     * {@inheritDoc}
     */
    public void setSourceDocumentID(int value) throws SDKException
    {
       m_publishingProcessingInfoHelper.setSourceDocumentID(value);
    }
}
