package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClient;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ISecurityFiles;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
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
 * Full client document InfoObject. Each single-property accessor works on one of two bags: the
 * object's own properties() or the processing bag from getProcessingInfo().properties(). A getter
 * and its setter use the same bag, so move both if one moves. Most getters throw
 * SDKException.PropertyNotFound when the property is absent. Most setters add the property when it
 * is absent and overwrite it otherwise.
 */
public class FullClientImpl extends AbstractSchedulableObject implements IFullClient 
{

    
    /**
     * While m_obj is null this returns the inherited scheduling info. When m_obj is set, the
     * wrapped object's info is returned instead.
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        if (m_obj != null)
        {
            return m_obj.getSchedulingInfo();
        }
        else
        {
            return super.getSchedulingInfo();
        }
    }
    
    /**
     * Every processing-bag accessor in this class reads through here, so all of them switch to the
     * wrapped object's bag when m_obj is non-null.
     */
    public IProcessingInfo getProcessingInfo() 
    {
        if(m_obj != null)
        {
            return m_obj.getProcessingInfo();
        }
        else
        {
            return super.getProcessingInfo();
        }
    }
    
    /**
     * Field initializers run in declaration order during construction, before initialize() is
     * called. m_obj is declared further down and still holds its default null here, so both calls
     * reach the superclass. The helper keeps the bag and scheduling info it was given and is not
     * rebuilt later, so it does not follow a later change of m_obj.
     */
    private IProcessingPublicationInfo m_publishingProcessingInfoHelper = new ProcessingPublicationInfoHelper(getProcessingInfo().properties(), getSchedulingInfo());
        
    /**
     * Created lazily by {@link #getPubInfoHelper()}
     */
    private IPublicationInfo m_publicationInfoHelper;
    
    /**
     * The helper is created on first use and then reused. The isNew() value passed in is the one
     * at that first call, and the helper keeps it after the object is saved.
     */
    private IPublicationInfo getPubInfoHelper() 
    { 
        if(m_publicationInfoHelper == null) 
        {
            m_publicationInfoHelper = new PublicationInfoHelper(properties(), isNew());
        }
        return m_publicationInfoHelper; 
    }
    
    /**
     * When non-null, this object supplies the scheduling and processing info used throughout this
     * class.
     */
    private IInfoObject m_obj = null;

    /**
     * Cache for getFiles(), filled on the first call.
     */
    private IFiles m_files;
    
    public void initialize(ISecuritySession session, IInfoObjects parentCol, ObjectID_Ex bachID,  short originalOCAType) throws SDKException 
    {
        // Base initialization runs first. The defaults below are written afterwards, so they
        // replace whatever the base left for these IDs.
        super.initialize(session, parentCol, bachID, originalOCAType);
        // These defaults let the precache getters and isPromptOnDemandViewing find their
        // properties on a freshly initialized object instead of throwing PropertyNotFound.
        IProperties props = getProcessingInfo().properties();
        //populate these by default
        props.setProperty(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE);
        props.setProperty(PropertyIDs.SI_REFRESH, Boolean.FALSE);
        // Empty SI_UNIVERSE entry in the object bag. getUniverses() builds its relatives set over
        // this property.
        properties().add(PropertyIDs.SI_UNIVERSE, null, 167772160);
        // Empty data-provider entry in the object bag. getFullClientDataProviders() reads the same
        // ID from the processing bag and creates an array there when it is absent.
        properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null, 167772160);

        properties().add(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS, null, 167772160);
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE);
        
    }
    
    
    /**
     * Cached by getUniverses(). The same Set instance is handed out on every call, including
     * through getReferencedUniverses(), so changes made through one caller are seen by all.
     */
    private Set m_universeIDSet;
    
    public Set getUniverses() throws SDKException
    {
        // Built once. isNew() is read only at this first call.
        if(m_universeIDSet == null)
        {
            m_universeIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_universeIDSet).initialize(PropertyIDs.SI_UNIVERSE, properties(), false, isNew()); 
        }
        return m_universeIDSet;
    }
    
    public boolean isPreCacheHTMLEnabled() throws SDKException
    {
        // Reads the processing bag, where initialize() put a false default. The cast fails with
        // ClassCastException if the stored value is not a Boolean, and unboxing fails if the value
        // is null.
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_HTML);
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_HTML);
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    public void setPreCacheHTMLEnabled(boolean bEnable)
    {
        getProcessingInfo().properties().setProperty(
            PropertyIDs.SI_PRECACHE_HTML, new Boolean(bEnable));
    }
    
    public boolean isPreCachePDFEnabled() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_PDF);
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_PDF);
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    public void setPreCachePDFEnabled(boolean bEnable)
    {
        getProcessingInfo().properties().setProperty(
            PropertyIDs.SI_PRECACHE_PDF, new Boolean(bEnable));
    }
    
    public boolean isPreCacheXLSEnabled() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PRECACHE_XLS);
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PRECACHE_XLS);
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    public void setPreCacheXLSEnabled(boolean bEnable)
    {
        getProcessingInfo().properties().setProperty(
            PropertyIDs.SI_PRECACHE_XLS, new Boolean(bEnable));
    }
    
    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }
     
    public Set getPersonalCategories() throws SDKException 
    {
        return super.getPersonalCategories();
    }
    
    
    public boolean isPromptOnDemandViewing() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if(prop == null)
            throw new SDKException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    public void setPromptOnDemandViewing(boolean bPromptOnDemand)
    {
        // Adds the property when it is absent, so this works even on an object that has not been
        // through initialize().
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if(prop == null)
        {
            getProcessingInfo().properties().add(PropertyIDs.SI_PROMPT_USER_VIEWING,
                    new Boolean(bPromptOnDemand), 65536);
        }
        else
        {
            getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, bPromptOnDemand);
        }
    }
    
    
    public boolean hasPrompts() throws SDKException
    {
        // Unlike the other getters, an absent SI_HAS_PROMPTS is not an error. It is added as false
        // to the processing bag and false is returned, so this read can modify the object.
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_PROMPTS);
        if(prop == null)
        {
            getProcessingInfo().properties().add(PropertyIDs.SI_HAS_PROMPTS,
                    new Boolean(false), 65536);
            return false;
        }
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    /**
     * Returns a set of Prompts in the report.
     */
    public IFullClientPrompts getPrompts() throws SDKException
    {
        // A missing prompts array is created empty in the processing bag. The returned wrapper
        // therefore always sits on a real array, and this call never throws PropertyNotFound.
        IProperties info = getProcessingInfo().properties();
        Property promptsProperties = (Property)info.getProperty(PropertyIDs.SI_FULLCLIENT_PROMPTS);
        if(promptsProperties == null)
        {   
            // The processing bag must be a PropertyBag here. Any other IProperties implementation
            // fails with ClassCastException.
            PropertyBag infoBag = (PropertyBag)info;
            promptsProperties = infoBag.addArray(PropertyIDs.SI_FULLCLIENT_PROMPTS);
        }
        return new FullClientPromptsImpl(promptsProperties.getPropertyBag());
    }
    
    public IFullClientFormatOptions getFullClientFormatOptions() 
    {
        
		IProperties processingProps = getProcessingInfo().properties();					
		// The format info container is created empty in the processing bag when missing, so the
		// options object always has a bag to work on.
		Property formatInfo = (Property)processingProps.getProperty(PropertyIDs.SI_FORMAT_INFO);															
		if (formatInfo == null)											
		{									
			formatInfo = (Property) processingProps.add(PropertyIDs.SI_FORMAT_INFO, 				
				   								 	null, 
				   								 	Property.CONTAINER);
		}																			
		// Side effect of this getter: every call writes the machine ProgID into the object's own
		// bag, even when the format info already existed.
		properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, 					
						  		  "CrystalEnterprise.FullClient");
		IFullClientFormatOptions impl;

		// The options also receive the scheduling info, resolved through getSchedulingInfo(), so
		// they follow m_obj when it is set.
		impl = new FullClientFormatOptionsImpl(formatInfo.getPropertyBag(), getSchedulingInfo());			
	
		return impl;
        
    }
    
    
     /**
     * 
     * @return the {@link IFiles collection of file system files}, associated with this 
     *  InfoObject. Outside a server logon session the download right is enforced.
     */
    public IFiles getFiles() throws SDKException
    {	
        // Evaluated once. Whether download-right enforcement applies is decided from the session
        // at the first call and cached with the collection.
        if(m_files == null)
        {
            IFiles baseFiles = super.getFiles();								
            // Server logon sessions get the base collection without download-right enforcement.
            if (!getSession().isServerLogonSession())							
            {												
                // The base collection must implement ISecurityFiles, otherwise this cast throws.
                ISecurityFiles files = (ISecurityFiles)baseFiles;					
                // The right ID is resolved against the type from getNonInstanceObjType(), not the
                // object's own type.
                int downloadRightID = SecurityIDs.getAuthenticRightID(						
                    FullClientProperties.SEC_ID_FullClient_DownloadFiles,					
                    getNonInstanceObjType());									
                // Enforcement is switched on for the same object that is cached and returned, so
                // later callers get it too.
                files.setEnforceDownloadRight(true, downloadRightID);				
                m_files = baseFiles;														
            }												
            else												
            {												
                m_files = baseFiles;														
            }		 
        }
		
        return m_files;
    }
    
    /**
     * Returns the document type, an int used to determine the type of this document.<br>
     * @return docType the type of the document
     */
    public int getDocType() throws SDKException
    {
        // Document type lives in the object bag and is read as an Integer. A value stored as
        // another type fails here with ClassCastException.
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);
		if(prop == null)
			throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_DOCTYPE));
		return ((Integer)prop.getValue()).intValue();    
     }
    
    
    /**
     * Set the document type, an int used to determine the type of this document.<br>
     */
    public void setDocType(int newVal) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_DOCTYPE);
        
        if(prop == null)														
            properties().add(FullClientProperties.WP_SI_DOCTYPE, new Integer(newVal), 65536);	
        else														
            properties().setProperty(FullClientProperties.WP_SI_DOCTYPE, newVal);
    }

    /**
     * Returns the size of the data
     * @return size
     */
    public int getSize() throws SDKException
    {
        // Size, unlike document type, lives in the processing bag.
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);
        if(prop == null)
			throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SIZE));
		return ((Integer)prop.getValue()).intValue();
    }
    
    /**
     * Sets the size of the data
     * @param newVal the new value of size
     */
    public void setSize(int newVal) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_SIZE);
        if(prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_SIZE, new Integer(newVal), 65536);
        else
            getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_SIZE, newVal);
    }

    /**
     * Returns the comments associated with this Report.<br>
     * @return comments comments string
     */
    public String getComments() throws SDKException
    {
        // The value is returned as stored. A property that exists with a null value yields null
        // rather than PropertyNotFound.
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);
       
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_COMMENTS));
        
        return (String)prop.getValue();
    }

    /**
     * Set the comments string for this Report.<br>
     * @param val the comments string
     */
    public void setComments(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_COMMENTS);
        
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_COMMENTS, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_COMMENTS, val);
    
      }

    /**
     * Returns the owner's username.
     * @return userName owner's username
     */
    public String getOwner() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_OWNER));
        
        return (String)prop.getValue();
    }

    /**
     * Set the owner's name for this document.<br>
     * @param val the username of the document owner
     */
    public void setOwner(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_OWNER);
        
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_OWNER, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_OWNER, val);
    }

    /**
     * Returns the author's username. <br>
     * @return author's username
     */
    public String getAuthor() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_AUTHOR));
        
        return (String)prop.getValue();
    }

    /**
     * Set the author's name for the document.<br>
     * @param val the username of the document author
     */
    public void setAuthor(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_AUTHOR);
        
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_AUTHOR, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_AUTHOR, val);
    }

    /**
     * Returns the subject of the file.
     * @return subject subject of the file
     */
    public String getSubject() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_SUBJECT));
        
        return (String)prop.getValue();
    }

    /**
     * Set the subject of the file.<br>
     * @param val the file's subject
     */
    public void setSubject(String val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_SUBJECT);
        
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_SUBJECT, val, 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_SUBJECT, val);
    }

     
    /**
     * Does document contain VBA Macro's<br>
     * @return true if VBA Macro's exist in report
     */
    public boolean hasVbaMacrosInside() throws SDKException
    {
        // The macro flag lives in the processing bag.
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_HASVBAMACROS));
        
        return ((Boolean)prop.getValue()).booleanValue();
    }
    
    /**
     * Set whether the document contains VBA macros<br>
     */
    public void setVbaMacrosInside(boolean val) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_HASVBAMACROS);
        
        if(prop == null)
			getProcessingInfo().properties().add(FullClientProperties.WP_SI_HASVBAMACROS, new Boolean(val), 65536);
		else
			getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_HASVBAMACROS, val);
    }

    /**
     * Get if reports should always refresh on opening.<br>
     * @return whether to refresh report automatically on opening
     */
    public boolean getRefreshOnOpen() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);
        
        if(prop == null)
				throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_ISREFRESHONOPEN));
			
		return ((Boolean)prop.getValue()).booleanValue();
    }

    /**
     * Set this report to refresh automatically on opening.<br>
     */
    public void setRefreshOnOpen(boolean val) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN);
        
        if(prop == null)
            getProcessingInfo().properties().add(FullClientProperties.WP_SI_ISREFRESHONOPEN, new Boolean(val), 65536);
        else
			getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_ISREFRESHONOPEN, val);
    }

    /**
     * Get report's revision number.<br>
     * @return revision number
     */
    public int getRevisionNumber() throws SDKException
    {
        // Revision number and report count live in the object bag.
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);
        
        if(prop == null)
                throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_REVISION));
            
        return ((Integer)prop.getValue()).intValue();
    }

    /**
     * Set Revision Number<br>
     */
    public void setRevisionNumber(int val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_REVISION);
    
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_REVISION, new Integer(val), 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_REVISION, val);
    }

    /**
     * Gets number of reports in document.<br>
     * @return numReports
     */
    public int getNbReports() throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_NBREPORTS));
        
        return ((Integer)prop.getValue()).intValue();
    }

    /**
     * Sets number of reports in document.<br>
     */
    public void setNbReports(int val) throws SDKException
    {
        IProperty prop = properties().getProperty(FullClientProperties.WP_SI_NBREPORTS);
        
        if(prop == null)
            properties().add(FullClientProperties.WP_SI_NBREPORTS, new Integer(val), 65536);
        else
            properties().setProperty(FullClientProperties.WP_SI_NBREPORTS, val);
    }

    /**
     * Gets the Last Print Date.<br>
     * @return lastPrintDate
     */
    public Date getLastPrintDate() throws SDKException
    {
        // Print and action dates live in the processing bag and must be stored as java.util.Date.
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);
        
        if(prop == null)
				throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_LAST_PRINT_DATE));
			
	    	return (Date)prop.getValue();
    }

    /**
     * Sets the Last Print Date.<br>
     */
    public void setLastPrintDate(Date d) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE);
        
        if(prop == null)
			getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_PRINT_DATE, d, 65536);
		else
			getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_PRINT_DATE, d);
    }

    /**
     * Gets the date of the last action taken on this report<br>
     * @return lastActionDate
     */
    public Date getLastActionDate() throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(FullClientProperties.getPropertyName(FullClientProperties.WP_SI_LAST_ACTION_DATE));
        
        return (Date)prop.getValue();
    }

    /**
     * Sets the date of the last action taken on this report.<br>
     * @param d last action on this document
     */
    public void setLastActionDate(Date d) throws SDKException
    {
        IProperty prop = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE);
        
        if(prop == null)
			getProcessingInfo().properties().add(FullClientProperties.WP_SI_LAST_ACTION_DATE, d, 65536);
		else
			getProcessingInfo().properties().setProperty(FullClientProperties.WP_SI_LAST_ACTION_DATE, d);
    }

    /**
     * Get the data providers of the document.
     * @return aFullClientDataProviders
     */
    public IFullClientDataProviders getFullClientDataProviders() throws SDKException
    {
        // Read from the processing bag. An absent entry is created as an empty array, so this
        // never throws PropertyNotFound.
        IProperty dpProp = getProcessingInfo().properties().getProperty(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        if(dpProp == null)
        {
            PropertyBag infoBag = (PropertyBag)getProcessingInfo().properties();
            dpProp = (IProperty)infoBag.addArray(FullClientProperties.WP_SI_FULLCLIENTDATAPROVIDERS);
        }
        // The cast requires the property to be a Property, which getPropertyBag() needs.
        return new FullClientDataProvidersImpl(((Property)dpProp).getPropertyBag());                               
        
    }
    
    /**
     * Gets IFullClientPrinterOptions group from the PropertyBag.
     * @return Returns IFullClientPrinterOptions
     */   
    
    public IFullClientPrinterOptions getFullClientPrinterOptions() throws SDKException
    {						
	IProperties processingProps = getProcessingInfo().properties();					
	// Same create-if-missing pattern as getFullClientFormatOptions, but this getter writes nothing
	// else.
	Property printerInfo = (Property)processingProps.getProperty(PropertyIDs.SI_PRINTER_INFO);															
	if (printerInfo == null)											
	{									
		printerInfo = (Property) processingProps.add(PropertyIDs.SI_PRINTER_INFO, 				
				   								 	null, 
				   								 	Property.CONTAINER);
	}

	IFullClientPrinterOptions impl;

	impl = new FullClientPrinterOptions(printerInfo.getPropertyBag());			
			
    return impl;
    }
      
    /**
         * Get the viewing tab "Use Report Specific Sharing"
         * settings flag. See {@link #setViewingUseReportSharingSettings setViewingUseReportSharingSettings} for details
         *
         * @return A boolean indicating the Use Report Sharing Settings flag, false if not set
         *
         * @see #setViewingUseReportSharingSettings(boolean)
         */
    public boolean isViewingUseReportSharingSettings() throws SDKException
    {
    	// An absent property means false here rather than PropertyNotFound, unlike
    	// isViewingShareReport.
    	Property prop = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        
        if(prop == null)
            return false;
			
        return prop.getBoolean();
    }
    
    /**
         * Set the viewing tab "Use Report Specific Sharing Settings"
         * flag
         *
         * @param useReportSpecificSharing
         *            set to true, to use specific sharing. set to false to disable
         *            report specific sharing
         */
    public void setViewingUseReportSharingSettings(boolean useReportSpecificSharing)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        
        if(prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_SETTINGS, new Boolean(useReportSpecificSharing), 65536);
        else
			getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, useReportSpecificSharing);
    }

    
    /**
         * Get the viewing tab 'Share Report' checkbox
         * settings flag. See {@link #setViewingShareReport setViewingShareReport} for details
         *
         * @return A boolean indicating the Share Report flag
         *
         * @see #setViewingShareReport(boolean)
         */
    public boolean isViewingShareReport() throws SDKException
    {
        // An absent property throws PropertyNotFound. On a new object, call setViewingShareReport
        // first.
        Property prop = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARING);
            
        return prop.getBoolean();
    }
    
    /**
         * Set the viewing tab "Share Report:"
         * flag
         *
         * @param bShareReport -
         *            set to true, to enable snapshots of this report.
         *            Set to false to disable snapshots.
         */
    public void setViewingShareReport(boolean bShareReport)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        
        if(prop == null)
        {
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARING, new Boolean(bShareReport), 65536);
        }            
        else
        {
        	getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, bShareReport);
        }
    }

    
    /**
         * Get the viewing tab "Share Report:" "every" <interval>
         * setting
         *
         * @return an int with the interval after which a report is re-snapshot
         *
         * @see #setViewingShareInterval(int)
         */
    public int getViewingShareInterval() throws SDKException
    {
        // Read with prop.getInt(), so the interval is an int. Set it before reading on a new
        // object.
        Property prop = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);
        
        return prop.getInt();
    }
    
    /**
         * Set the viewing tab "Share Report:" "every" <interval>
         * setting
         *
         * @param newVal
         *            the interval after which to re-snapshot report
         */
    public void setViewingShareInterval(int newVal)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        
        if(prop == null)
            getProcessingInfo().properties().add(PropertyIDs.SI_SHARE_INTERVAL, new Integer(newVal), 65536);
        else
        	getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, newVal);
      
	}

    /**
         * Get the viewing tab "refresh hits database" settings
         *
         * @return a boolean - true if refresh report will hit the database
         *
         * @see #setViewingShareHitDBOnRefresh(boolean)
         */
    public boolean isViewingShareHitDBOnRefresh() throws SDKException
    {
        Property prop = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        
        if(prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);
        
        return prop.getBoolean();
    }

    /**
         * Set the viewing tab global "refresh hits Database"
         * settings
         *
         * @param hitDB
         *            - boolean specifying if refresh report should hit the
         *            database
         */
    public void setViewingShareHitDBOnRefresh(boolean hitDB)
    {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        
        if(prop == null)
        {
            getProcessingInfo().properties().add(PropertyIDs.SI_RFSH_HITS_DB, new Boolean(hitDB), 65536);
        }
        else
        {
        	getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, hitDB);
        }
    }
    
    /**
     * Get the Type of the chosen current ProcessingServerGroup.<br>
     * @return groupType
     */
    public int getProcessingServerGroupChoice() throws SDKException
    {
        // Server group choices and IDs live in the object bag.
        Property prop = (Property) properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        }
        
        return prop.getInt();
    }
    
    
    /**
     * Sets the Type for the ProcessingServerGroup for the report. <br>
     * @param mode the type of processing server group
     */
    public void setProcessingServerGroupChoice(int mode) 
    {
        // Written with setProperty directly, without the add-when-absent branch the other setters
        // use.
        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, mode);
    }
    
    
    /**
     * Get the ID of the ProcessingServerGroup for this report.<br>
     * @return groupID
     */
    public int getProcessingServerGroup() throws SDKException
    {
        Property prop = (Property) properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC);
        
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        }
        
        return prop.getInt();
    }
    
    
    /**
     * Sets the InfoObjectID of the ProcessingServerGroup for the report.<br>
     * @param groupID the objectID of the processing server group to be used for this report
     */
    public void setProcessingServerGroup(int groupID) 
    {
        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, groupID);
    }
    
    
    
    /**
     * Get the Type of the chosen current CacheServerGroup.<br>
     * @return groupType
     */
    public int getCacheServerGroupChoice() throws SDKException
    {
        Property prop = (Property) properties().getProperty(PropertyIDs.SI_MACHINECHOICE);
        
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);
        }
        
        return prop.getInt();
    }
    
    
    /**
     * Sets the Type for the CacheServerGroup for the report. <br>
     * @param mode the type of cache server group
     */
    public void setCacheServerGroupChoice(int mode) 
    {
        properties().setProperty(PropertyIDs.SI_MACHINECHOICE, mode);
    }
    
    
    /**
     * Get the ID of the CacheServerGroup for this report.<br>
     * @return groupID
     */
    public int getCacheServerGroup() throws SDKException
    {
        Property prop = (Property) properties().getProperty(PropertyIDs.SI_MACHINE);
        
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE);
        }
        
        return prop.getInt();
    }
    
    
    /**
     * Sets the InfoObjectID of the CacheServerGroup for the report.<br>
     * @param groupID the objectID of the cache server group to be used for this report
     */
    public void setCacheServerGroup(int groupID) 
    {
        properties().setProperty(PropertyIDs.SI_MACHINE, groupID);
    }

	// ////////////////////////////////////////////////////////////
    // IPublishingProcessingInfo
    // ////////////////////////////////////////////////////////////
	
    public boolean isUnmanagedDestinationSupported()
    {
        // Always true for this type. Nothing in the object is consulted.
        return true;
    }
    
    /**
     * Gets the Delivery Rule expression.
     * @return deliveryRuleExpression
     */
    public String getDeliveryRuleExpression()
    {
        // Publishing-processing accessors go to the helper built during construction from the
        // processing bag and scheduling info of that moment.
        return m_publishingProcessingInfoHelper.getDeliveryRuleExpression();
    }
    
    /**
     * Sets the Delivery Rule expression.
     * @param deliveryRuleExpression
     */
    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException
    {
        m_publishingProcessingInfoHelper.setDeliveryRuleExpression(deliveryRuleExpression);
    }
    
    /**
     * Gets the Deliver empty document indicator.
     * @return bDeliverEmptyDocument an indicator of whether to deliver an empty document or not
     */
    public boolean isDeliverEmptyDocument()
    {
        return m_publishingProcessingInfoHelper.isDeliverEmptyDocument();
    }
    
     /**
     * Sets the Deliver empty document indicator
     * @param bDeliveryEmptyDocument an indicator of whether to deliver an empty document or not
     */
    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument)
    {
        m_publishingProcessingInfoHelper.setDeliverEmptyDocument(bDeliveryEmptyDocument);
    }
    
    /**
     * Gets the DeliverySkipped property from the PropertyBag.<br>
     */
	public boolean getDeliverySkipped() throws SDKException 
	{
        return m_publishingProcessingInfoHelper.getDeliverySkipped();
	}

    /**
     * Sets the DeliverySkipped property in the PropertyBag. <br>
     */
    public void setDeliverySkipped(boolean lDeliverySkipped) 
    {
        m_publishingProcessingInfoHelper.setDeliverySkipped(lDeliverySkipped);
    }

    /**
     * Gets the Delivery Rule evaluation result for a scope.
     *
     *@param scopeIDWithinScopeBatch -a ScopeID that is unique within a ScopeBatch
     *
     * @return boolean Delivery Rule evaluation result.
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException
    {
        return m_publishingProcessingInfoHelper.getDeliveryRuleResults(scopeIDWithinScopeBatch);
    }
     
    /**
     * Sets the Delivery Rule evaluation result for a scope.
     *
     * @param scopeIDWithinScopeBatch -a ScopeID that is unique within a ScopeBatch
     * @param bDeliverySkipped the evaluation result
     */
    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped)
    {
        m_publishingProcessingInfoHelper.setDeliveryRuleResults(scopeIDWithinScopeBatch, bDeliverySkipped);
    }
    
    public boolean isDeliverIfAlertIsTrue()
    {
        return m_publishingProcessingInfoHelper.isDeliverIfAlertIsTrue();
    }
    
    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException
    {
        m_publishingProcessingInfoHelper.setDeliverIfAlertIsTrue(value);
    }
    
    public boolean isShowAllDataForNullProfileValues() throws SDKException
    {
        // Publication-info accessors go through getPubInfoHelper(), which works on the object bag
        // and is created on first use.
        return getPubInfoHelper().isShowAllDataForNullProfileValues();
    }
    
    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException
    {
        getPubInfoHelper().setShowAllDataForNullProfileValues(value);
    }
    
    /**
     * Remove a specific Delivery Rule evaluation result
     *
     *  @param scopeIDWithinScopeBatch -a ScopeID that is unique within a ScopeBatch
     */
    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
        m_publishingProcessingInfoHelper.removeDeliveryRuleResults(scopeIDWithinScopeBatch);
    }
    
     /**
     * Gets the setting for whether the publication should deliver 
     * the most recent successful publication data if the publication 
     * job has failed
     */
    public boolean getPublicationKeepSavedData() throws SDKException
    {
        return m_publishingProcessingInfoHelper.getPublicationKeepSavedData();
    }
    
    /**
     * Sets the setting for whether the publication should deliver 
     * the most recent successful publication data if the publication 
     * job has failed
     * 
     * @param bKeepSavedData
     */
    public void setPublicationKeepSavedData(boolean bKeepSavedData)
    {
        m_publishingProcessingInfoHelper.setPublicationKeepSavedData(bKeepSavedData);
    }

    /**
     * Gets the state of the publication when it last succeeded 
     */
    public long getPublicationLastState()  throws SDKException
    {
        return m_publishingProcessingInfoHelper.getPublicationLastState();
    }
    
    /**
     * Sets the state of the publication when it last succeeded 
     * 
     * @param lPublicationLastSavedState
     */
    public void setPublicationLastState(long lPublicationLastSavedState)
    {
        m_publishingProcessingInfoHelper.setPublicationLastState(lPublicationLastSavedState);
    }
    
    /**
     * Format infos come from the processing helper. getFormat() and setFormat() go to the
     * publication-info helper on the object bag instead.
     */
    public IFormatInfos getFormatInfos()
    {
        return m_publishingProcessingInfoHelper.getFormatInfos();
    }
    
    public Set getReferencedUniverses() throws SDKException 
    {
        // Returns the same cached set as getUniverses().
        return getUniverses();
    }
    
    /**
     * @see IPublicationInfo#isPublicationJob()
     */
    public boolean isPublicationJob() throws SDKException
    {
    	return getPubInfoHelper().isPublicationJob();
    }
    
    /**
     * @see IPublicationInfo#setPublicationJob(boolean)
     */
    public void setPublicationJob(boolean value)
    {
    	getPubInfoHelper().setPublicationJob(value);
    }
    
    /**
     * @see IPublicationInfo#isPublicationGlobalDeliveryRuleJob()
     */
    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException
    {
    	return getPubInfoHelper().isPublicationGlobalDeliveryRuleJob();
    }
    
    /**
     * @see IPublicationInfo#setPublicationGlobalDeliveryRuleJob(boolean)
     */
    public void setPublicationGlobalDeliveryRuleJob(boolean value)
    {
    	getPubInfoHelper().setPublicationGlobalDeliveryRuleJob(value);
    }
    
    /**
     * @see IPublicationInfo#getScopeID()
     */
    public int getScopeID() throws SDKException
    {
    	return getPubInfoHelper().getScopeID();
    }
    
    /**
     * @see IPublicationInfo#setScopeID(int)
     */
    public void setScopeID(int scopeID)
    {
    	getPubInfoHelper().setScopeID(scopeID);
    }
    
    /**
     * @see IPublicationInfo#getMultiPassBursting()
     */
    public long getMultiPassBursting() throws SDKException
    {
    	return getPubInfoHelper().getMultiPassBursting();
    }
    
    /**
     * @see IPublicationInfo#setMultiPassBursting(long)
     */
    public void setMultiPassBursting(long multiPassBursting)
    {
    	getPubInfoHelper().setMultiPassBursting(multiPassBursting);
    }
    
    public boolean isPluginArtifact() throws SDKException
    {
    	return getPubInfoHelper().isPluginArtifact();
    }
    
    public void setPluginArtifact(boolean bIsPluginArtifact)
    {
    	getPubInfoHelper().setPluginArtifact(bIsPluginArtifact);
    }

    /**
     * @see IPublicationInfo#getScopeBatchDocArtifacts()
     */
    public Collection getScopeBatchDocArtifacts() throws SDKException
    {
    	return getPubInfoHelper().getScopeBatchDocArtifacts();
    }
    
    /**
     * @see IPublicationInfo#getSourceDocuments()
     */
    public Collection getSourceDocuments() throws SDKException
    {
    	return getPubInfoHelper().getSourceDocuments();
    }
    
    /**
     * @see IPublicationInfo#getScopeBatch()
     */
    public int getScopeBatch() throws SDKException
    {
    	return getPubInfoHelper().getScopeBatch();
    }
    
    /**
     * @see IPublicationInfo#setScopeBatch(int)
     */
    public void setScopeBatch(int scopeBatchID) throws SDKException
    {
    	getPubInfoHelper().setScopeBatch(scopeBatchID);
    }

    /**
     * @see IProcessingPublicationInfo#getScopeBatchScopes()
     */
    public IScopeBatchScopes getScopeBatchScopes() throws SDKException
    {
    	return m_publishingProcessingInfoHelper.getScopeBatchScopes();
    }

    
    /**
     * @see IPublicationInfo#getDynamicRecipientVariableMappings()
     */
    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException
    {
    	return getPubInfoHelper().getDynamicRecipientVariableMappings();
    }

    /** 
     * @see IPublicationInfo#getPublicationDocumentVariableMappings() 
     */ 
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException 
    { 
        return getPubInfoHelper().getPublicationDocumentVariableMappings();
    } 

    /** 
     * @see IPublicationInfo#setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings) 
     */
    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings) throws SDKException 
    { 
    	getPubInfoHelper().setPublicationDocumentVariableMappings(variableMappings);
    } 
    
    /**
     * @see IPublicationInfo#getDestinationProgIDs()
     */
    public IDestinationProgIDs getDestinationProgIDs() 
    {
    	return getPubInfoHelper().getDestinationProgIDs();
    }

    /**
     * @see IPublicationInfo#getArtifactParentID()
     */
    public int getArtifactParentID() throws SDKException
    {
        return getPubInfoHelper().getArtifactParentID();
    }
    
    public void setArtifactParentID(int artifactParentID) throws SDKException
    {
        getPubInfoHelper().setArtifactParentID(artifactParentID);
    }

    /**
     * Wraps the superclass listener for event type 2 only. The inherited handling is kept by
     * chaining to superListener.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int type) 
    { 
        // get the previous eventListener 
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type); 
  
        // Any type other than 2 falls through and gets the superclass listener unchanged.
        switch(type)
        {
            case 2: 
	            return new AbstractInfoObjectEventListener() 
	            { 
	                protected void processEvent(IInfoObjectEvent event) throws SDKException 
	                { 
	                    // For a new object, the lazily built relationships are created when the
	                    // event is processed, because otherwise they exist only after first
	                    // access.
	                    if(isNew()) 
	                    { 
	                        // force lazy initialization of these relationships 
	                        getUniverses(); 
	                        // The result is discarded. The call is made so getPubInfoHelper()
	                        // creates its helper while isNew() is still true.
	                        getScopeBatch();
	                        getSourceDocuments();
	                    } 
	                } 
	
	                // Chains to the listener the superclass would have returned, so its handling
	                // still runs.
	                protected IInfoObjectEventListener getSuperEventListener() 
	                { 
	                    return superListener; 
	                } 
	            };
        } 
       		
    	return superListener;
   }
    
    /**
     * @see IProcessingPublicationInfo#getIsDynamicRecipientsScopeBatch()
     */
	public boolean getIsDynamicRecipientsScopeBatch() 
    {
		return m_publishingProcessingInfoHelper.getIsDynamicRecipientsScopeBatch();
	}
	
    /**
     * @see IProcessingPublicationInfo#setIsDynamicRecipientsScopeBatch(boolean)
     */
	public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException
    {
		m_publishingProcessingInfoHelper.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
	}
	
	
	public String getFormat()
	{
		return getPubInfoHelper().getFormat();
	}
	
    /**
     * @see IPublicationInfo#setFormat(String)
     */
	public void setFormat(String format)
	{
		getPubInfoHelper().setFormat(format);
	}
    
    /**
     * The source document ID comes from the processing helper, not the publication-info helper
     * that serves getSourceDocuments().
     */
    public int getSourceDocumentID() 
    {
    	return m_publishingProcessingInfoHelper.getSourceDocumentID();
    }
    
    public void setSourceDocumentID(int value) throws SDKException
    {
    	m_publishingProcessingInfoHelper.setSourceDocumentID(value);
    }


	
}
