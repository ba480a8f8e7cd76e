package com.torvevia.sdk.plugin.desktop.fullclientaddin.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientDataProvidersImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientFormatOptionsImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientPrinterOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientPromptsImpl;
import com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientProperties;
import com.torvevia.sdk.plugin.desktop.fullclientaddin.IFullClientAddin;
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
import java.util.Date;
import java.util.Set;

/**
 * Full client add-in implementation.
 */
public class FullClientAddinImpl extends AbstractSchedulableObject implements IFullClientAddin
{


    private Set                             m_universeIDSet;
    private IFiles   m_files;
    /**
     * Built in the field initializer, so it runs during construction, after the superclass
     * constructor and before initialize(). At that point getProcessingInfo() and
     * getSchedulingInfo() must already return usable objects. The helper keeps the processing-info
     * properties it is given here, and every IProcessingPublicationInfo method below delegates to
     * it.
     */
    private IProcessingPublicationInfo m_publishingProcessingInfoHelper = new ProcessingPublicationInfoHelper(getProcessingInfo().properties(), getSchedulingInfo());
    /**
     * Created lazily by getPubInfoHelper(). Read it only through that method, because the field
     * stays null until the first call.
     */
    private IPublicationInfo m_publicationInfoHelper;

    /**
     * Initialize the internal state of this new instance
     *
     * @param mySession
     * @param parentStore
     * @param parmsoid
     * @param parmskind
     * @throws SDKException
     */
    public void initialize(ISecuritySession mySession, IInfoObjects parentStore, ObjectID_Ex parmsoid, short parmskind) throws SDKException
    {
        // Base initialization comes first. The defaults below are then written on top of whatever
        // it set up.
        super.initialize(mySession, parentStore, parmsoid, parmskind);

        System.out.println(getClass().getName() + ".initialize");

        // Pre-caching is off by default
        IProperties props = getProcessingInfo().properties();
        // After initialize(), the three pre-cache flags, SI_REFRESH and SI_PROMPT_USER_VIEWING
        // exist in the processing-info bag. Their getters therefore do not throw PropertyNotFound
        // on an object that went through this method.
        props.setProperty(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE);

        // Automatic refresh is set to no.
        props.setProperty(PropertyIDs.SI_REFRESH, Boolean.FALSE);

        // register these properties on the object
        // universe(s)
        this.properties().add(PropertyIDs.SI_UNIVERSE, null, 167772160);

        // data providers
        this.properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null, 167772160);

        this.properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null, 167772160);

        // Default for prompt-on-demand viewing. isPromptOnDemandViewing() throws when this
        // property is missing, so it needs to be present.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE);
    }

    /**
     * Get the publication info helper.  If it does not exist, create it before returning.
     */
    private IPublicationInfo getPubInfoHelper()
    {
        // The helper is bound to properties() and to the isNew() value at the time of the first
        // call. isNew() is passed as a plain boolean, so a later change of it does not reach a
        // helper that already exists.
        if (m_publicationInfoHelper == null)
        {
            m_publicationInfoHelper = new PublicationInfoHelper(properties(), isNew());
        }
        return m_publicationInfoHelper;
    }

    /**
     * Gets the universes of this instance
     *
     * @return Set of universe IDs
     */
    public Set getUniverses() throws SDKException
    {
        // Built once from SI_UNIVERSE; isNew() is read only at this first call. The set is
        // returned as is, without a copy, so callers share the same Set reference.
        if (m_universeIDSet == null)
        {
            m_universeIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_universeIDSet).initialize(PropertyIDs.SI_UNIVERSE, properties(), false, isNew());
        }
        return m_universeIDSet;
    }

    /**
     * true, if the instance is pre-cached in HTML
     *
     * @return boolean
     */
    public boolean isPreCacheHTMLEnabled() throws SDKException
    {
        // A missing property raises PropertyNotFound rather than defaulting to false. The stored
        // value must be a Boolean: any other type fails the cast with ClassCastException, and a
        // null value fails on booleanValue() with NullPointerException. The PDF and Excel getters
        // follow the same rules.
        IProperty p = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_HTML);
        if (null == p)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_HTML);

        return ((Boolean) p.getValue()).booleanValue();
    }
    /**
     * Enables/ or disables HTML caching for the instance
     *
     * @param bEnable boolean
     */
    public void setPreCacheHTMLEnabled(boolean bEnable)
    {
        // Writes with setProperty only, with no add step. initialize() has already created this
        // property on new objects. The PDF and Excel setters do the same.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_HTML, new Boolean(bEnable));
    }

    /**
     * true, if the instance is pre-cached in PDF
     *
     * @return boolean
     */
    public boolean isPreCachePDFEnabled() throws SDKException
    {
        IProperty p = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_PDF);
        if (null == p)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_PDF);

        return ((Boolean) p.getValue()).booleanValue();
    }
    /**
     * Enables/ or disables PDF caching for the instance
     *
     * @param bEnable boolean
     */
    public void setPreCachePDFEnabled(boolean bEnable)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_PDF, new Boolean(bEnable));
    }

    /**
     * true, if the instance is pre-cached in Excel
     *
     * @return boolean
     */
    public boolean isPreCacheXLSEnabled() throws SDKException
    {
        IProperty p = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_XLS);
        if (null == p)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_XLS);

        return ((Boolean) p.getValue()).booleanValue();
    }
    /**
     * Enables/ or disables Excel caching for the instance
     *
     * @param bEnable boolean
     */
    public void setPreCacheXLSEnabled(boolean bEnable)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PRECACHE_XLS, new Boolean(bEnable));
    }

    /**
     * getCategories when the type is 'corporate'.
     *
     * @return Set an ICategory object
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }

    /**
     * getCategories when the type is 'personal'.
     *
     * @return Set an ICategory object
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }

    /**
     * Retrieves whether prompt on demand viewing is enabled for the instance
     *
     * @return boolean, true=prompt on demand viewing is enabled.
     */
    public boolean isPromptOnDemandViewing() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);

        // Throws even though initialize() writes a default, so it still applies to an object whose
        // processing info lacks the property.
        if (null == prop)
            throw new SDKException.PropertyNotFound("SI_PROMPT_USER_VIEWING");

        return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * Sets whether prompt on demand viewing is enabled for the instance
     *
     * @param bPromptOnDemand, flag to turn on/off prompt on demand viewing
     */
    public void setPromptOnDemandViewing(boolean bPromptOnDemand)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);

        // Add-or-set pattern used by most setters in this class. The first time, the property is
        // added with flag 65536; after that it is updated in place with setProperty.
        if (null == prop)
            getProcessingInfo().properties().add(PropertyIDs.SI_PROMPT_USER_VIEWING, new Boolean(bPromptOnDemand), 65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, bPromptOnDemand);
    }

    /**
     * Retrieves whether the document instance was saved with prompts.
     *
     * @return boolean, true=has prompts.
     */
    public boolean hasPrompts() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_PROMPTS);

        // A missing property does not throw here, unlike the other getters. Reading it adds
        // SI_HAS_PROMPTS as false to the processing info, so this call changes the object.
        if (null == prop) {
            getProcessingInfo().properties().add(PropertyIDs.SI_HAS_PROMPTS, new Boolean(false), 65536);
            return false;
        }else
            return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * Gets saved prompt values for a document instance.
     *
     * @return IFullClientPrompts - is the collection of prompts
     */
    public IFullClientPrompts getPrompts() throws SDKException
    {
    	IProperties info = getProcessingInfo().properties();
        Property promptsProperties = ((Property)info.getProperty(PropertyIDs.SI_PROMPTS));
        // Never returns null. A missing SI_PROMPTS is first created as an empty array, so asking
        // for prompts on a document without them adds the property.
        if (promptsProperties == null)
        {
            // Assumes the processing-info properties are a PropertyBag. Any other implementation
            // fails this cast with ClassCastException.
            PropertyBag infoBag = (PropertyBag)info;
            promptsProperties = infoBag.addArray(PropertyIDs.SI_PROMPTS);
        }
        return new FullClientPromptsImpl(promptsProperties.getPropertyBag());
    }

    /**
     * Gets the instance's saved format options
     *
     * @return IFullClientFormatOptions - is the saved formatting options
     */
    public IFullClientFormatOptions getFullClientFormatOptions()
    {
        // Create the format info bag if it is missing.
        IProperties processingProps = getProcessingInfo().properties();
        Property formatInfo = (Property)processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);
        // A missing SI_FORMAT_INFO is created as an empty bag with flag Property.CONTAINER, the same
        // flag used for SI_PRINTER_INFO below. The returned options therefore always have a bag to
        // work on.
        if (formatInfo == null)
        {
            formatInfo = (Property)processingProps.add(PropertyIDs.SI_FORMAT_INFO, null, Property.CONTAINER);
        }
        // This getter has a side effect: every call writes the ProgID into the object's own
        // properties(), not into the processing info.
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.FullClient");

        // The options object receives the scheduling info as well as the format bag.
        return new FullClientFormatOptionsImpl(formatInfo.getPropertyBag(), getSchedulingInfo());
    }

    /**
     * Get the document type of the full client instance.
     *
     * @return int - document type of this object
     */
    public int getDocType() throws SDKException
    {
        // Doc type, comments, owner, author, subject, revision number and report count live in
        // properties(). Size, the VBA macro flag, refresh-on-open and the print and action dates
        // live in the processing info. Keep each getter and its setter on the same bag, or the
        // getter will not find what the setter wrote.
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_DOCTYPE));
        }
        else
        {
            // The stored value must be an Integer. Another type fails the cast, and a null value
            // fails on intValue() with NullPointerException.
            return ((Integer)prop.getValue()).intValue();
        }
    }

    /**
     * Sets the document type of the full client instance.
     *
     * @param newVal int - new document type of this object
     */
    public void setDocType(int newVal) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_DOCTYPE, new Integer(newVal), 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_DOCTYPE, newVal);
    }

    /**
     * Get the size of the full client instance.
     *
     * @return int - size of this object
     */
    public int getSize() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SIZE));
        }
        else
        {
            return ((Integer)prop.getValue()).intValue();
        }
    }

    /**
     * Sets the size of the full client instance.
     *
     * @param newVal int - new size of this object
     */
    public void setSize(int newVal) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);

        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_SIZE, new Integer(newVal), 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_SIZE, newVal);
    }

    /**
     * Get the comments of the full client instance.
     *
     * @return String - comments of this object
     */
    public String getComments() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_COMMENTS));
        }
        else
        {
            // The value is cast, not converted. A non-String value fails with ClassCastException,
            // and a null value is returned as null.
            return (String)prop.getValue();
        }
    }

    /**
     * Sets the comments of the full client instance.
     *
     * @param val String - new comments of this object
     */
    public void setComments(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_COMMENTS, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_COMMENTS, val);
    }

    /**
     * Get the owner of the full client instance.
     *
     * @return String - owner of this object
     */
    public String getOwner() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_OWNER));
        }
        else
        {
            return (String)prop.getValue();
        }
    }

    /**
     * Sets the owner of the full client instance.
     *
     * @param val String - new owner of this object
     */
    public void setOwner(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_OWNER, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_OWNER, val);
    }

    /**
     * Get the author of the full client instance.
     *
     * @return String - author of this object
     */
    public String getAuthor() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_AUTHOR));
        }
        else
        {
            return (String)prop.getValue();
        }
    }

    /**
     * Sets the author of the full client instance.
     *
     * @param val String - new author of this object
     */
    public void setAuthor(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_AUTHOR, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_AUTHOR, val);
    }

    /**
     * Get the subject of the full client instance.
     *
     * @return String - subject of this object
     */
    public String getSubject() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SUBJECT));
        }
        else
        {
            return (String)prop.getValue();
        }
    }

    /**
     * Sets the subject of the full client instance.
     *
     * @param val String - new subject of this object
     */
    public void setSubject(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_SUBJECT, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_SUBJECT, val);
    }


    /**
     * Does this object have Vba Macros inside or not?
     *
     * @return boolean
     * @throws SDKException if the property is not set
     */
    public boolean hasVbaMacrosInside() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_HASVBAMACROS));
        }
        else
        {
            return ((Boolean)prop.getValue()).booleanValue();
        }
    }
	
    public void setVbaMacrosInside(boolean val) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);

        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_HASVBAMACROS, new Boolean(val), 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_HASVBAMACROS, val);
    }

    /**
     * Whether the document is refreshed on open
     *
     * @return boolean
     */
    public boolean getRefreshOnOpen() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_ISREFRESHONOPEN));
        }
        else
        {
            return ((Boolean)prop.getValue()).booleanValue();
        }
    }

    /**
     * Sets whether the document is refreshed on open
     *
     * @param val boolean - new refresh on open flag
     */
    public void setRefreshOnOpen(boolean val) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);

        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_ISREFRESHONOPEN, new Boolean(val), 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN, val);
    }

    /**
     * Get the Revision Number of the full client instance.
     *
     * @return int - revision Number of this object
     */
    public int getRevisionNumber() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_REVISION));
        }
        else
        {
            return ((Integer)prop.getValue()).intValue();
        }
    }

    /**
     * Sets the Revision Number of the full client instance.
     *
     * @param val int - number of revision
     */
    public void setRevisionNumber(int val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_REVISION, new Integer(val), 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_REVISION, val);
    }

    /**
     * Get the Number of reports included in this instance
     *
     * @return int - number of reports
     */
    public int getNbReports() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_NBREPORTS));
        }
        else
        {
            return ((Integer)prop.getValue()).intValue();
        }
    }

    /**
     * Sets the Number of reports included in this instance
     *
     * @param val int - number of reports
     */
    public void setNbReports(int val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);

        if (prop == null)
            properties().add(FullClientProperties.WP_SI_NBREPORTS, new Integer(val), 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_NBREPORTS, val);
    }

    /**
     * getLastPrintDate - retrives the last print date of the full client instance
     *
     * @returns date object
     * @throws SDKException if a SDK exception occurs
     */
    public Date getLastPrintDate() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_LAST_PRINT_DATE));
        }
        else
        {
            // A null stored value is returned as null. A value of any type other than Date fails
            // the cast.
            return (Date)prop.getValue();
        }
    }
    /**
     * setLastPrintDate - sets the last print date
     *
     * @param d - date value
     *
     * @throws SDKException if a SDK exception occurs
     */
    public void setLastPrintDate(Date d) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);

        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_PRINT_DATE, d, 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE, d);
    }

    /**
     * getLastActionDate - retrives the last action date
     *
     * @returns date object
     * @throws SDKException if a SDK exception occurs
     */
    public Date getLastActionDate() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_LAST_ACTION_DATE));
        }
        else
        {
            return (Date)prop.getValue();
        }
    }
    /**
     * setLastActionDate - sets the last action date
     *
     * @param d - date value
     *
     * @throws SDKException if a SDK exception occurs
     */
    public void setLastActionDate(Date d) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);

        if (prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_ACTION_DATE, d, 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE, d);
    }

    /**
     * Retrieves the collection of FullClient Data Providers.
     *
     * @return IFullClientDataProviders collection of data providers
     */
    public IFullClientDataProviders getFullClientDataProviders() throws SDKException
    {
        IProperties props = getProcessingInfo().properties();
        // Never returns null: a missing property is created as an empty array. initialize()
        // registers the same ID on properties(), but this method reads and writes only the
        // processing-info bag.
        Property dpProp = (Property)props.getProperty(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        if (dpProp == null)
        {
            // Fetches the processing-info properties again and casts them to PropertyBag. They
            // must be the same bag as props above, or the new array will not be found on the next
            // call.
            PropertyBag infoBag = (PropertyBag)getProcessingInfo().properties();
            dpProp = infoBag.addArray(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        }

        return new FullClientDataProvidersImpl(dpProp.getPropertyBag());
    }

    /**
     * Get printer options associated with this full client doc instance.
     *
     * @throws SDKException
     */
    public IFullClientPrinterOptions getFullClientPrinterOptions() throws SDKException
    {
        IProperties processingProps = getProcessingInfo().properties();
        Property printerInfo = (Property)processingProps.getProperty(PropertyIDs.SI_PRINTER_INFO);
        if (printerInfo == null)
        {
            // As with SI_FORMAT_INFO, a missing SI_PRINTER_INFO is created on demand. This getter
            // therefore never returns null, but it may add the property.
            printerInfo = (Property)processingProps.add(PropertyIDs.SI_PRINTER_INFO, null, Property.CONTAINER);
        }

        return new FullClientPrinterOptions (printerInfo.getPropertyBag());
    }

    /**
     * Gets whether the instance uses report specific sharing settings or the global sharing settings.
     *
     * @return boolean whether report specific sharing settings are used; false if the SI_SHARE_SETTINGS property is missing.
     */
    public boolean isViewingUseReportSharingSettings() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        // Returns false for a missing SI_SHARE_SETTINGS instead of throwing, unlike the other
        // sharing getters.
        if (prop == null)
        {
            return false;
        }
        // Reads through Property.getBoolean() rather than a Boolean cast. The cast to Property
        // fails if the bag hands back another IProperty implementation; the other
        // getInt/getBoolean getters below share this rule.
        return ((Property)prop).getBoolean();
    }

    /**
     * Sets whether the instance uses report specific sharing settings or the global sharing settings.
     *
     * @param useReportSpecificSharing boolean report specific sharing settings are used.
     */
    public void setViewingUseReportSharingSettings(boolean useReportSpecificSharing)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);

        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_SETTINGS, new Boolean(useReportSpecificSharing), 65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, useReportSpecificSharing);
    }

    /**
     * Gets whether the instance has reporting sharing of cached data enabled or not.
     *
     * @return boolean flag indicating whether report sharing is enabled.
     * @throws SDKException if this instance does not have the SI_SHARING property.
     */
    public boolean isViewingShareReport() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (prop == null)
        {
            // A missing SI_SHARING throws PropertyNotFound. Within this class, only
            // setViewingShareReport adds it.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARING);
        }
        return ((Property)prop).getBoolean();
    }

    /**
     * Sets whether the instance has reporting sharing of cached data enabled or not.
     *
     * @param bShareReport boolean flag indicating whether report sharing is enabled.
     */
    public void setViewingShareReport(boolean bShareReport)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);

        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARING, new Boolean(bShareReport), 65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, bShareReport);
    }

    /**
     * Gets the share interval used by the instance during report sharing of cached data.
     *
     * @return int value of reporting sharing interval.
     * @throws SDKException if this instance does not have the SI_SHARE_INTERVAL property.
     */
    public int getViewingShareInterval() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        if (prop == null)
        {
            // A missing SI_SHARE_INTERVAL throws. Within this class, only setViewingShareInterval
            // adds it.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);
        }
        return ((Property)prop).getInt();
    }

    /**
     * Sets the share interval used by the instance during report sharing of cached data.
     *
     * @param newVal,  integer value of share interval.
     */
    public void setViewingShareInterval(int newVal)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);

        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_INTERVAL, new Integer(newVal), 65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, newVal);
    }

    /**
     * Gets the boolean flag indicating if a refresh of the instance always hits the database
     *
     * @return boolean - true if it always hits the database
     * @throws SDKException if this instance does not have the SI_RFSH_HITS_DB property.
     */
    public boolean isViewingShareHitDBOnRefresh() throws SDKException
    {

        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);

        if (prop == null)
        {
            // A missing SI_RFSH_HITS_DB throws. Within this class, only
            // setViewingShareHitDBOnRefresh adds it.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);
        }
        return ((Property)prop).getBoolean();
    }

    /**
     * Sets the boolean flag indicating if a refresh of the instance always hits the database
     *
     *
     * @param hitDB  boolean flag indicates if the data is gotten fresh each time from the database.
     */
    public void setViewingShareHitDBOnRefresh(boolean hitDB)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);

        if (prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_RFSH_HITS_DB, new Boolean(hitDB), 65536);
        else
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, hitDB);
    }

    /**
     * Gets how the processing server group is chosen for the full client instance
     *
     * @return int serverGroupChoice
     */
    public int getProcessingServerGroupChoice() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);

        if (prop == null)
        {
            // A missing processing-group choice throws PropertyNotFound rather than returning a
            // default choice.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        }
        return ((Property)prop).getInt();
    }

    /**
     * Sets how the processing server group is chosen for the full client instance
     *
     * @param serverGroupChoice   - tells how to pick the group from the group list
     *
     */
    public void setProcessingServerGroupChoice (int serverGroupChoice)
    {
        // Writes with setProperty directly, with no add step when the property is missing, unlike
        // the add-or-set setters above. The other three server-group setters work the same way.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, serverGroupChoice);

    }

    /**
     * Gets the processing group ID
     * Gets the list of processing servers that should be contacted to run the refresh process for full client instance
     *
     * @return int serverGroupID
     */
    public int getProcessingServerGroup() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC);

        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        }
        return ((Property)prop).getInt();
    }

    /**
     * Sets the Processing Group ID
     * Sets the list of processing servers that should be contacted to run the refresh process for full client instance
     *
     * @param procID   - processing server group ID
     *
     */
    public void setProcessingServerGroup (int procID)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, procID);

    }

    /**
     * Gets the cache server group ID for the full client instance
     *
     * @return int cacheServerGroupID
     */
    public int getCacheServerGroup() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINE);

        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE);
        }
        return ((Property)prop).getInt();
    }

    /**
     * Sets the Cache Group ID for the full client instance
     *
     * @param groupID cacheServer GroupID
     */
    public void setCacheServerGroup(int groupID)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINE, groupID);

    }

    /**
     * Gets how the cache server group is chosen for the full client instance
     *
     * @return int cacheServerGroupChoice
     */
    public int getCacheServerGroupChoice() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_MACHINECHOICE);

        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);
        }
        return ((Property)prop).getInt();
    }

    /**
     * Sets how the cache server group is chosen for the full client instance
     *
     * @param mode int cacheServer group choice
     */
    public void setCacheServerGroupChoice(int mode)
    {

        getProcessingInfo().properties().setProperty(PropertyIDs.SI_MACHINECHOICE, mode);

    }



    //IProcessingPublicationInfo
	
	/**
	 * Returns the expression for destination delivery rule
	 */
    public String getDeliveryRuleExpression()
    {
    	// Delegates to the eager helper bound to the processing info and scheduling info. The
    	// IProcessingPublicationInfo methods below all share this helper.
    	return m_publishingProcessingInfoHelper.getDeliveryRuleExpression();
    }

	/**
	 * Stores the expression for destination delivery rule.
	 */
    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException
    {
    	m_publishingProcessingInfoHelper.setDeliveryRuleExpression(deliveryRuleExpression);
    }

    /**
     * Returns the whether to deliver an empty document.
     */
    public boolean isDeliverEmptyDocument()
    {
    	return m_publishingProcessingInfoHelper.isDeliverEmptyDocument();
    }

    /**
     * Sets the whether to deliver an empty document.
     */
    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument)
    {
    	m_publishingProcessingInfoHelper.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }

    /**
     * Returns whether the document for this scope batch was marked as having been skipped by the delivery rules.
     */
    public boolean getDeliverySkipped() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getDeliverySkipped();
    }

    /**
     * Sets delivery-skipped flag for scope batch doc instance.
     * @param lDeliverySkipped specifies new flag value
     */
    public void setDeliverySkipped(boolean lDeliverySkipped)
    {
        m_publishingProcessingInfoHelper.setDeliverySkipped(lDeliverySkipped);
    }



    /**
     * Returns whether the document for this document artifact had been skipped by the delivery rules.

     * @param scopeIDWithinScopeBatch the scope id in a scope batch

     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException
    {
    	// The argument selects an entry within the current scope batch. The result comes entirely
    	// from the processing-info helper.
    	return m_publishingProcessingInfoHelper.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * Sets whether the document for this scope has been skipped by the delivery rules.
     */
    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped)
    {
    	m_publishingProcessingInfoHelper.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }

    /**
     * Returns whether to apply the delivery rule to an Alert object.
     */
    public boolean isDeliverIfAlertIsTrue()
    {
    	return m_publishingProcessingInfoHelper.isDeliverIfAlertIsTrue();
    }

    /**
     * Sets the flag to apply the delivery rule to an Alert object.
     */
    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException
    {
    	m_publishingProcessingInfoHelper.setDeliverIfAlertIsTrue(value);
    }

    /**
     * Removes a delivery rule result entry.
     * @param scopeIDWithinScopeBatch
     */
    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
    	m_publishingProcessingInfoHelper.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }

    /**
     * Returns the whether to keep saved data or not (for publication).
     */
    public boolean getPublicationKeepSavedData() throws SDKException
    {
    	return m_publishingProcessingInfoHelper.getPublicationKeepSavedData();
    }

    /**
     * Sets whether to keep saved data or not (for publication).
     */
    public void setPublicationKeepSavedData(boolean bKeepSavedData)
    {
    	m_publishingProcessingInfoHelper.setPublicationKeepSavedData(bKeepSavedData);
    }

    /**
     * Returns the last state (for publication).
     */
    public long getPublicationLastState() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getPublicationLastState();
    }

    /**
     * Sets the last state (for publication).
     */
    public void setPublicationLastState(long lPublicationLastSavedState)
    {
    	m_publishingProcessingInfoHelper.setPublicationLastState(lPublicationLastSavedState);
    }

    /**
     * Returns the format infos.
     */
    public IFormatInfos getFormatInfos()
    {
    	return m_publishingProcessingInfoHelper.getFormatInfos();
    }

    //IPublicationInfo
    
    /**
     * Returns if it is an actual Publication Job instance
     */
    public boolean isPublicationJob() throws SDKException
    {
    	// The IPublicationInfo methods go through getPubInfoHelper(), which creates the helper on
    	// first use. Whichever of them is called first fixes the isNew() value that the helper
    	// sees.
    	return getPubInfoHelper().isPublicationJob();
    }

    /**
     * Sets if it is an actual Publication Job instance
     * @param value
     */
    public void setPublicationJob(boolean value)
    {
    	getPubInfoHelper().setPublicationJob(value);
    }

    /**
     * Returns if it is a Publication Job with a global delivery rule
     */
    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException
    {
    	return getPubInfoHelper().isPublicationGlobalDeliveryRuleJob();
    }

    /**
     * Set if global delivery rule job is enabled.
     * @param value
     */
    public void setPublicationGlobalDeliveryRuleJob(boolean value)
    {
    	getPubInfoHelper().setPublicationGlobalDeliveryRuleJob(value);
    }

    /**
     * Returns the scope ID.
     */
    public int getScopeID() throws SDKException
    {
    	return getPubInfoHelper().getScopeID();
    }

    /**
     * Sets Scope Id.
     * @param scopeID
     */
    public void setScopeID(int scopeID)
    {
    	getPubInfoHelper().setScopeID(scopeID);
    }

    /**
     * Retrieves whether all data is shown for null profile values.
     */
    public boolean isShowAllDataForNullProfileValues() throws SDKException
    {
    	return getPubInfoHelper().isShowAllDataForNullProfileValues();
    }
    /**
     * Sets whether all data is shown for null profile values.
     *
     * @param value - flag specifying whether all data is shown
     */
    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException
    {
    	getPubInfoHelper().setShowAllDataForNullProfileValues(value);
    }

    /**
     * Returns the multi-pass bursting value.
     */
    public long getMultiPassBursting() throws SDKException
    {
       	return getPubInfoHelper().getMultiPassBursting();
    }

    /**
     * Sets the multi-pass bursting value.
     */
    public void setMultiPassBursting(long multiPassBursting)
    {
       	getPubInfoHelper().setMultiPassBursting(multiPassBursting);
    }

    /**
     * Returns whether this bursting Artifact is Plugin Artifact.
     */
    public boolean isPluginArtifact() throws SDKException
    {
       	return getPubInfoHelper().isPluginArtifact();
    }

    /**
     * Sets whether this bursting Artifact is Plugin Artifact.
     */
    public void setPluginArtifact(boolean bIsPluginArtifact)
    {
    	getPubInfoHelper().setPluginArtifact(bIsPluginArtifact);
    }

    /**
     * Get scope batch document info objects.
     */
    public java.util.Collection getScopeBatchDocArtifacts() throws SDKException
    {
    	return getPubInfoHelper().getScopeBatchDocArtifacts();

    }

    /**
     * Returns the source documents.
     */
    public java.util.Collection getSourceDocuments() throws SDKException
    {
    	return getPubInfoHelper().getSourceDocuments();
    }


    /**
     * Returns the scope batch ID
     */
    public int getScopeBatch() throws SDKException
    {
    	return getPubInfoHelper().getScopeBatch();
    }
    
    /**
     * Sets the scope batch ID
     */
    public void setScopeBatch(int scopeBatchID) throws SDKException
    {
    	getPubInfoHelper().setScopeBatch(scopeBatchID);
    }
	

    /**
     * Returns the scopes of the scope batch.
     */
    public IScopeBatchScopes getScopeBatchScopes() throws SDKException
    {
    	// Listed among the IPublicationInfo methods, but it goes through the processing-info
    	// helper rather than getPubInfoHelper(). getIsDynamicRecipientsScopeBatch and
    	// getSourceDocumentID do the same.
    	return m_publishingProcessingInfoHelper.getScopeBatchScopes();
    }
    
    /**
     * Returns the dynamic recipient variable mappings.
     */
    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException
    {
    	return getPubInfoHelper().getDynamicRecipientVariableMappings();
    }

    /**
     * Returns the publication document variable mappings.
     */
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException
    {
    	return getPubInfoHelper().getPublicationDocumentVariableMappings();
    }

    /**
     * Sets variable mapping information.
     */
    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings) throws SDKException
    {
    	getPubInfoHelper().setPublicationDocumentVariableMappings(variableMappings);
    }
    
    /**
     * Returns the collection of IDestinationProgID.
     */
    public IDestinationProgIDs getDestinationProgIDs()
    {
    	return getPubInfoHelper().getDestinationProgIDs();
    }

    /**
     * Returns IDocumentInstance Id that was used as a parent to the bursting artifact.
     */
    public int getArtifactParentID() throws SDKException
    {
    	return getPubInfoHelper().getArtifactParentID();
    }

    /**
     * Sets IDocumentInstance Id that was used as a parent to the bursting artifact.
     */
    public void setArtifactParentID(int artifactParentID) throws SDKException
    {
    	getPubInfoHelper().setArtifactParentID(artifactParentID);
    }

    /**
     * Returns whether the scope batch is just dynamic recipients
     */
    public boolean getIsDynamicRecipientsScopeBatch()
    {
    	// Delegates to the processing-info helper, not to getPubInfoHelper().
    	return m_publishingProcessingInfoHelper.getIsDynamicRecipientsScopeBatch();
    }

    /**
     * Sets whether the scope batch is just dynamic recipients
     */
     public void setIsDynamicRecipientsScopeBatch( boolean dynamicRecipientScopes ) throws SDKException
     {
    	 m_publishingProcessingInfoHelper.setIsDynamicRecipientsScopeBatch( dynamicRecipientScopes );
     }
    
     /**
      * Returns the report or document format
      */
     public String getFormat() 
     {
    	 return getPubInfoHelper().getFormat();
     }
     
     /**
      * Sets the report or document format

      */
     public void setFormat(String format) 
     {
    	 getPubInfoHelper().setFormat(format);
     }
     
     /**
      * Returns document id for publication artifact.
      * @return document id for publication artifact.
      */
     public int getSourceDocumentID()
     {
    	 // Delegates to the processing-info helper, like the other scope-batch accessors above.
    	 return m_publishingProcessingInfoHelper.getSourceDocumentID();
     }
     
     /**
      * Sets source document id in artifact
      * @param value
      */
     public void setSourceDocumentID(int value) throws SDKException
     {
    	 m_publishingProcessingInfoHelper.setSourceDocumentID(value);
     }

}
