package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.qaaws.IContextParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IDataSourceParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IInputPromptLovParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IOutputParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS;
import com.torvevia.sdk.plugin.desktop.qaaws.IReportParts;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class represents business object QaaWS.
 */
public class QaaWS extends AbstractSchedulableObject implements IQaaWS
{
    /**
     * The logger for this class.
     */
    // Tracing
    private static final ILogger logger = LoggerManager
            .getLogger("com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS");

    /**
     * The input parameters container for the QaaWS object.
     */
    private IInputParameters inputParameters;
    
    /**
     * The input prompt LOV parameters container for the QaaWS object.
     */
    private IInputPromptLovParameters inputPromptLovParameters;

    /**
     * The data source parameters container for the QaaWS object.
     */
    private IDataSourceParameters dataSourceParameters;
    
    /**
     * The output parameters container for the QaaWS object.
     */
    private IOutputParameters outputParameters;
    
    /**
     * Context parameters
     */
    private IContextParameters contextParameters;

    /**
     * Cached set of dependent Webi documents [constructed lazily].
     */
    private Set m_webiIDSet;

    /**
     * The set of dependent Report parts
     */
    private IReportParts reportParts;

    /**
     * The key used to retrieve an IObjectIDRelatives object containing the
     * dependent Webi Documents for this QaaWS. To get the ObjectIDRelatives
     * object, use getProperty(SI_WEBI_DOCUMENT).getValue();
     */
    public static final Integer SI_WEBI_DOCUMENT = PropertyIDs.define("SI_WEBI_DOCUMENT");

    /**
     * The list of supported output formats.
     */
    private static final String[] s_supportedFormats = {"CrystalEnterprise.Webi", "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf"};

    private final static String SI_UNIVERSE_ID_PROPERTY = "SI_UNIVERSE_ID";
    /**
     * Prefix of the universe entry in SI_UNIVERSE_ID; its length, 9, is cut off in getDependees.
     */
    private final static String UNIVERSE_DELIMITER = "UnivCUID=";
    public final static String SEMI_COLON = ";";
    public final static String DOT = ".";
    
    private final static String SI_REPORT_PARTS_PROPERTY = "SI_REPORT_PARTS";
    private final static String SI_WEBI_CUID_PROPERTY = "SI_WEBI_CUID";
    
    private final static String SI_WSDL_URL_PROPERTY = "SI_WSDL_URL";
    private final static String SI_SERVICE_URL_PROPERTY = "SI_SERVICE_URL";
    
    private final static String SI_PLUGIN_APPLICATIONS_PROPERTY = "SI_PLUGIN_APPLICATIONS";
    private final static String SI_APP_PLUGINS_PROPERTY = "SI_APP_PLUGINS";
    private final static String SI_PROMPTS_PROPERTY = "SI_PROMPTS";
    private final static String SI_VALUE_PROPERTY = "SI_VALUE";
    
    private final static String SI_NAME_PROPERTY = "SI_NAME";
    
    private final static String SI_PROGID_MACHINE = "SI_PROGID_MACHINE";
    private final static String SI_PSS_SERVICE = "SI_PSS_SERVICE";
    private final static String SI_PSS_SERVICE_VALUE = "WebIJavaSchedulingService";
    
    private final static String WS_DEFAULT_DESTINATION_PORT = "8080";
    private final static String WS_DSWSBOBJE = "dswsbobje";
    
    /**
     * QaaWS parameter name to be used to invoke web services
     */
    private final static String WS_PARAM_SESSIONID = "sessionid";
    /**
     * Marks where the relative services part of a URL starts when URLs are rebased.
     */
    private final static String WS_PARAM_QAAWSSERVICES = "qaawsservices";

	/**
	 * Update WSDLs has failed.
	 */
    private final static String MSG_UPDATE_WSDL_FAILED = "Update WSDLs has failed.";
    
    /**
     * Error during updating QaaWS objects. Please check your web services url.
     */
    private final static String MSG_ERROR_UPDATING_QAAWS = "Error during updating QaaWS objects. Please check your web services url.";
    
    private final static String PROP_URL = "URL";
    private final static String PROP_MUST_QUERY_URL = "MUST_QUERY_URL";
    private final static String PROP_DEFAULT_URL = "DEFAULT_URL";
    /**
     * Prompt text that marks a URL which has not been set yet.
     */
    private final static String PROMPT_DEFAULT_SI_VALUE = "Enter target application server URL";
    private final static String PROMPT_DEFAULT_SI_NAME = "Base_URL";
    
    /**
     * The keys above are stored in the shared QaaWSProperties instance, so they last across the
     * objects of one migration.
     */
    private final static String PROP_URL_HAS_BEEN_SAVED = "PROP_URL_HAS_BEEN_SAVED";    
    
    /**
     * Returns the Report Blocks of this business object.
     * 
     * @return the Report Blocks.
     */
    public IReportParts getReportBlocks()
    {
        try
        {
            // The wrapper is built once over the property bag. A missing SI_REPORT_PARTS array is
            // added empty, so even a read creates the property.
            if (reportParts == null)
            {
                PropertyBag propertyBag = (PropertyBag) properties();
                PropertyBag paramBag = propertyBag.getPropertyBag(SI_REPORT_PARTS_PROPERTY);
                if (paramBag == null)
                {
                    Property prop = propertyBag.addArray(SI_REPORT_PARTS_PROPERTY);
                    paramBag = (PropertyBag) prop.getPropertyBag();
                }
                // Any first call marks the object as BI object type 2, even when it only reads the
                // report parts.
                setBIObjectType(2);
                reportParts = new ReportParts(paramBag);
            }
            return reportParts;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    public IFiles getFiles() throws SDKException
    {
        SDKPropertyBag propertyBag;
        // new objects use the inherited files as they are
        if(isNew())
            return super.getFiles();
        else
        {   
            propertyBag = (SDKPropertyBag) properties();
            PropertyBag paramBag = propertyBag.getPropertyBag(PropertyIDs.SI_FILES);
            // Build SI_FILES if it is missing and the BI object type is 1
            if (paramBag == null && this.getBIObjectType() == 1)
            {
                // The bag is added with the same flag that setOutputFormat uses when adding
                // SI_FORMAT_INFO.
                IProperty file = propertyBag.add(PropertyIDs.SI_FILES, new SDKPropertyBag(), 134217728);
                IProperties promptsBag = (IProperties) file.getValue();
                FrsURL url = new FrsURL(getDefaultFRSFriendlyName(), getDefaultDestFRSDirPath());
                promptsBag.setProperty(PropertyIDs.SI_PATH, url.toString());
            }
        }
        return super.getFiles();
    }

    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
    {

        super.initialize(session, collection, id, type);
    }

    /**
     * Returns the creation date of this object.
     * 
     * @return the creation date of this object.
     */
    public Date getCreationDate()
    {
        IProperty prop = getProperty("SI_CREATION_TIME");
        if (null != prop)
        {
            return (Date) prop.getValue();
        }
        // A missing creation time gives the epoch (time 0), never null.
        return new Date(0);
    }

    /**
     * Returns the last modification date of this object.
     * 
     * @return the last modification date of this object.
     */
    public Date getModificationDate()
    {
        IProperty prop = getProperty("SI_UPDATE_TS");
        if (null != prop)
        {
            return (Date) prop.getValue();
        }
        // A missing update time gives the epoch (time 0), never null.
        return new Date(0);
    }

    /**
     * Returns the name of the author of this business object.
     * 
     * @return the name of the author of this business object.
     */
    public String getCreator()
    {
        IProperty prop = getProperty("SI_AUTHOR");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the name of the author of this business object. This is just a
     * utility method to set corresponding PropertyID value. (SI_AUTHOR)
     * 
     * @param creator
     *            the name of the author of this business object.
     */
    public void setCreator(String creator)
    {
        // A null argument is ignored, so this setter cannot clear SI_AUTHOR.
        if (creator != null)
        {
            setProperty("SI_AUTHOR", creator);
        }
    }

    /**
     * Returns the description of this business object.
     * 
     * @return the description of this business object.
     */
    public String getDescription()
    {
        IProperty prop = getProperty("SI_DESCRIPTION");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the description of this business object. This is just a utility
     * method to set corresponding PropertyID value. (SI_DESCRIPTION)
     * 
     * @param description
     *            the description of this business object.
     */
    public void setDescription(String description)
    {
        if (description != null)
        {
            setProperty("SI_DESCRIPTION", description);
        }
    }

    /**
     * Returns the universe name on which this QaaWS business object is based.
     * 
     * @return the universe name on which this QaaWS business object is based.
     */
    public String getUniverseName()
    {
        IProperty prop = getProperty("SI_UNIVERSE_NAME");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the universe name on which this QaaWS business object is based. This
     * is just a utility method to set corresponding PropertyID value.
     * (SI_UNIVERSE_NAME)
     * 
     * @param universeName
     *            The universe name to set.
     */
    public void setUniverseName(String universeName)
    {
        if (universeName != null)
        {
            setProperty("SI_UNIVERSE_NAME", universeName);
        }
    }

    /**
     * Returns the universe ID on which this QaaWS business object is based.
     * 
     * @return the universe ID on which this QaaWS business object is based.
     */
    public String getUniverseId()
    {
    	// Same property as the one read in getDependees()
        IProperty prop = getProperty(SI_UNIVERSE_ID_PROPERTY);
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the universe ID on which this QaaWS business object is based. This
     * is just a utility method to set corresponding PropertyID value.
     * (SI_UNIVERSE_ID)
     * 
     * @param universeId
     *            (ID) The universe ID to set
     */
    public void setUniverseId(String universeId)
    {
        if (universeId != null)
        {
        	// A null argument is ignored. The value may hold several semi-colon separated entries,
        	// parsed in getDependees.
        	setProperty(SI_UNIVERSE_ID_PROPERTY, universeId);
        }
    }
    
    /**
     * Returns the context parameters of this business object.
     * 
     * @return the context parameters of this business object.
     */
    public IContextParameters getContextParameters()
    {
        try
        {
            // Built once per instance; a missing SI_CONTEXT_PARAMETERS array is added empty on
            // first call. Failures are printed and rethrown unchecked.
            if (contextParameters == null)
            {
                PropertyBag propertyBag = (PropertyBag) properties();
                PropertyBag paramBag = propertyBag.getPropertyBag("SI_CONTEXT_PARAMETERS");
                if (paramBag == null)
                {
                    Property prop = propertyBag.addArray("SI_CONTEXT_PARAMETERS");
                    paramBag = (PropertyBag) prop.getPropertyBag();
                }
                contextParameters = new ContextParameters(paramBag);
            }
            return contextParameters;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the input parameters of this business object.
     * 
     * @return the input parameters of this business object.
     */
    public IInputParameters getInputParameters()
    {
        try
        {
            // Built once per instance; a missing SI_INPUT_PARAMETERS array is added empty on first
            // call. Failures are printed and rethrown unchecked.
            if (inputParameters == null)
            {
                PropertyBag propertyBag = (PropertyBag) properties();
                PropertyBag paramBag = propertyBag.getPropertyBag("SI_INPUT_PARAMETERS");
                if (paramBag == null)
                {
                    Property prop = propertyBag.addArray("SI_INPUT_PARAMETERS");
                    paramBag = (PropertyBag) prop.getPropertyBag();
                }
                inputParameters = new InputParameters(paramBag);
            }
            return inputParameters;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the input prompt LOV parameters of this business object.
     * 
     * @return the input prompt LOV parameters of this business object.
     */
    public IInputPromptLovParameters getInputPromptLovParameters()
    {
        try
        {
            // Built once per instance; a missing SI_INPUT_PROMPTLOV_PARAMETERS array is added
            // empty on first call. Failures are printed and rethrown unchecked.
            if (inputPromptLovParameters == null)
            {
                PropertyBag propertyBag = (PropertyBag) properties();
                PropertyBag paramBag = propertyBag.getPropertyBag("SI_INPUT_PROMPTLOV_PARAMETERS");
                if (paramBag == null)
                {
                    Property prop = propertyBag.addArray("SI_INPUT_PROMPTLOV_PARAMETERS");
                    paramBag = (PropertyBag) prop.getPropertyBag();
                }
                inputPromptLovParameters = new InputPromptLovParameters(paramBag);
            }
            return inputPromptLovParameters;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the data source parameters of this business object.
     * 
     * @return the data source parameters of this business object.
     */
    public IDataSourceParameters getDataSourceParameters()
    {
        try
        {
            // Built once per instance; a missing SI_DATASOURCE_PARAMETERS array is added empty on
            // first call. Failures are printed and rethrown unchecked.
            if (dataSourceParameters == null)
            {
                PropertyBag propertyBag = (PropertyBag) properties();
                PropertyBag paramBag = propertyBag.getPropertyBag("SI_DATASOURCE_PARAMETERS");
                if (paramBag == null)
                {
                    Property prop = propertyBag.addArray("SI_DATASOURCE_PARAMETERS");
                    paramBag = (PropertyBag) prop.getPropertyBag();
                }
                dataSourceParameters = new DataSourceParameters(paramBag);
            }
            return dataSourceParameters;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the output parameters of this business object.
     * 
     * @return the output parameters of this business object.
     */
    public IOutputParameters getOutputParameters()
    {
        // Built once per instance like the other parameter getters, but without the try/catch, so
        // exceptions reach the caller unwrapped.
        if (outputParameters == null)
        {
            PropertyBag propertyBag = (PropertyBag) properties();
            PropertyBag paramBag = propertyBag.getPropertyBag("SI_OUTPUT_PARAMETERS");
            if (paramBag == null)
            {
                Property prop = propertyBag.addArray("SI_OUTPUT_PARAMETERS");
                paramBag = (PropertyBag) prop.getPropertyBag();
            }
            outputParameters = new OutputParameters(paramBag);
        }
        return outputParameters;
    }

    /**
     * Gets the QaaWS query specification.
     * 
     * @return the QaaWS query specification.
     */
    public String getQuerySpecification()
    {
        IProperty prop = getProperty("SI_QUERYSPECIFICATION");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the QaaWS query specification. This is just an
     * utility method to set corresponding PropertyID value
     * (SI_QUERYSPECIFICATION)
     * 
     * @param querySpecification
     *            The query specification to set.
     */
    public void setQuerySpecification(String querySpecification)
    {
        if (querySpecification != null)
        {
            setProperty("SI_QUERYSPECIFICATION", querySpecification);
        }
    }
    
    /**
     * Returns the WSDL URL.
     * 
     * @return the WSDL URL.
     */
    public String getWSDLUrl()
    {
        IProperty prop = getProperty(SI_WSDL_URL_PROPERTY);
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the WSDL URL. This is just an
     * utility method to set corresponding PropertyID value
     * (SI_WSDL_URL)
     * 
     * @param WSDLUrl
     *            The WSDL URL to set.
     */
    public void setWSDLUrl(String WSDLUrl)
    {
        if (WSDLUrl != null)
        {
            setProperty(SI_WSDL_URL_PROPERTY, WSDLUrl);
        }
    }
    
    /**
     * Returns the Authentication Type.
     * 
     * @return the Authentication Type.
     */
    public String getAuthenticationType()
    {
        IProperty prop = getProperty("SI_AUTHENTICATION_TYPE");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the Authentication Type. This is just an
     * utility method to set corresponding PropertyID value
     * (SI_AUTHENTICATION_TYPE)
     * 
     * @param AuthenticationType
     *            The Authentication Type to set.
     */
    public void setAuthenticationType(String AuthenticationType)
    {
        if (AuthenticationType != null)
        {
            setProperty("SI_AUTHENTICATION_TYPE", AuthenticationType);
        }
    }
    
    /**
     * Returns the Service URL.
     * 
     * @return the Service URL.
     */
    public String getServiceURL()
    {
        IProperty prop = getProperty(SI_SERVICE_URL_PROPERTY);
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the Service URL. This is just an
     * utility method to set corresponding PropertyID value
     * (SI_SERVICE_URL)
     * 
     * @param ServiceURL
     *            The Service URL to set.
     */
    public void setServiceURL(String ServiceURL)
    {
        if (ServiceURL != null)
        {
            setProperty(SI_SERVICE_URL_PROPERTY, ServiceURL);
        }
    }
    
    public String getLocale()
    {
        IProperty prop = getProperty("SI_LOCALE");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    public void setLocale(String Locale)
    {
        if (Locale != null)
        {
            setProperty("SI_LOCALE", Locale);
        }
    }

    public int getSessionTimeOut()
    {
        IProperty prop = getProperty("SI_SESSION_TIMEOUT");
        if (null != prop)
        {
            // A missing timeout reads as 0.
            return ((Integer) prop.getValue()).intValue();
        }
        return 0;
    }

    public void setSessionTimeOut(int SessionTimeOut)
    {
        setProperty("SI_SESSION_TIMEOUT", new Integer(SessionTimeOut));
    }

    /**
     * Returns the index into s_supportedFormats: 0 Webi, 1 Excel, 2 Pdf, matched ignoring case. A
     * missing or unknown format also gives 0, the same as Webi.
     */
    public int getOutputFormat()
    {
        PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
        if (propbag != null)
        {
            String format = propbag.getString(PropertyIDs.SI_FORMAT);
            if (format != null)
            {
                for (int i = 0; i < s_supportedFormats.length; i++)
                {
                    if (s_supportedFormats[i].equalsIgnoreCase(format))
                        return i;
                }
            }
        }
        return 0;
    }

    /**
     * Sets the output format of this business object.
     * 
     * @param format
     *            the output format to set.
     */
    public void setOutputFormat(int format) throws SDKException
    {
        // Valid values are 0 to 2, the indexes of s_supportedFormats.
        if (format < 0 || format >= s_supportedFormats.length)
            throw new SDKException.InvalidArg(format);
        PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
        if (propbag == null)
        {
            IProperty newProp = getProcessingInfo().properties().add(PropertyIDs.SI_FORMAT_INFO, null, 134217728);
            propbag = (PropertyBag) newProp.getValue();
        }

        // The scheduling prog ID and the processing SI_FORMAT are given the same format string, so
        // both always name the same format.
        getSchedulingInfo().properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE, s_supportedFormats[format]);

        propbag.setProperty(PropertyIDs.SI_FORMAT, s_supportedFormats[format]);
    }

    /**
     * Returns the dependent Webi documents for this QaaWS Object, if any. See
     * {@link #SI_WEBI_DOCUMENT} for the details of what property data this set
     * contains.
     * 
     * @return The IObjectIDRelatives containing the dependent Webi documents.
     * @throws SDKException
     */
    public Set getWebiDocuments() throws SDKException
    {
        // Built once from SI_WEBI_DOCUMENT; isNew() is passed so a new object starts without
        // stored relatives.
        if (m_webiIDSet == null)
        {
            m_webiIDSet = new ObjectRelatives();
            ((ObjectRelatives) m_webiIDSet).initialize(SI_WEBI_DOCUMENT, properties(), false, isNew());
        }
        return m_webiIDSet;
    }

    /**
     * Returns the type of the BI object, read from SI_BIOBJECT_TYPE, or 0 if
     * it is not set.
     * 
     * @return the type of the BI object.
     */
    public int getBIObjectType() throws SDKException
    {
        IProperty prop = getProperty("SI_BIOBJECT_TYPE");
        if (null != prop)
        {
            // The value is cast to Integer, so SI_BIOBJECT_TYPE must be stored as one.
            return ((Integer) prop.getValue()).intValue();
        }
        return 0;
    }

    /**
     * Sets the type of the BI object. This is just an utility method to set the
     * corresponding PropertyID, SI_BIOBJECT_TYPE's value.
     * 
     * @param bi_object_type
     *            the type of the BI object to set.
     */
    public void setBIObjectType(int bi_object_type) throws SDKException
    {
        setProperty("SI_BIOBJECT_TYPE", new Integer(bi_object_type));
    }

    /**
     * Returns the name of the person who owns this QaaWS object.
     * 
     * @return the owner of this QaaWS object.
     */
    public String getOwner()
    {
        IProperty prop = getProperty("SI_OWNER");
        if (null != prop)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Adds all dependee object CUIDs of this object to the set. The objects
     * whose CUIDs are added are required by this object and so must be migrated
     * in the same migration unit.
     * 
     * @param depRule
     *            The dependency rule set for the current migration by user.
     * @param ifs
     *            The IInfoStore connection to the source CMS.
     * @param fee
     *            The BI object whose dependees are collected.
     * @param dependeesToAdd
     *            The set of IDs of dependee objects to add to.
     * @param dependeeCUIDsToAdd
     *            The set of CUIDs of dependee objects to add to.
     */
    public void getDependees(IDependencyRule depRule, IInfoStore ifs, IInfoObject fee, Set<Integer> dependeesToAdd, Set<String> dependeeCUIDsToAdd) 
            throws SDKException
    {
        // depRule, ifs and dependeesToAdd are not used; only CUIDs are collected.
        getDependees(fee, dependeeCUIDsToAdd);
    }

    /**
     * Adds all dependee object CUIDs of this object to the set. The objects
     * whose CUIDs are added are required by this object and so must be migrated
     * in the same migration unit.
     * 
     * @param depRule
     *            The dependency rule set for the current migration by user.
     * @param objMgr
     *            The object manager of the source CMS.
     * @param fee
     *            The BI object whose dependees are collected.
     * @param dependeesToAdd
     *            The set of IDs of dependee objects to add to.
     * @param dependeeCUIDsToAdd
     *            The set of CUIDs of dependee objects to add to.
     */
    public void getDependees(IDependencyRule depRule, IInternalObjectManager objMgr, IInfoObject fee, Set<Integer> dependeesToAdd, Set<String> dependeeCUIDsToAdd) 
            throws SDKException
    {
        // Same as the IInfoStore overload: only CUIDs are collected, and the other arguments are
        // not used.
        getDependees(fee, dependeeCUIDsToAdd);
    }
    
    private void getDependees(IInfoObject fee, Set<String> dependeeCUIDsToAdd) throws SDKException
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.getDependees");
    	}
        // Get the universe dependency; the value may hold several
        // semi-colon separated entries
        String universeCUIDs = fee.properties().getString(SI_UNIVERSE_ID_PROPERTY);
        // An empty value is treated like a missing one, but only a missing value is logged.
        if (universeCUIDs != null && universeCUIDs.length() > 0)
        {
        	String universeCUIDToken = universeCUIDs;
        	// MultiValue data fields are semi-colon separated
        	StringTokenizer tokens = new StringTokenizer(universeCUIDs, SEMI_COLON);
        	while (tokens.hasMoreTokens()) {
        		String token = tokens.nextToken();
        		// Only the first matching token is used; any later universe entries are ignored.
        		if (token != null && token.indexOf(UNIVERSE_DELIMITER) >= 0) {
        			universeCUIDToken = token;
        			break;
        		}
        	}
	        // The first token holding "UnivCUID=" is used, and its first 9 characters (the prefix
	        // length) are dropped, so the prefix must begin the token. For example,
	        // "a=1;UnivCUID=Xy7;b=2" yields "Xy7". If no token matches, the whole value is cut the
	        // same way.
	        String universeCUID = universeCUIDToken.substring(UNIVERSE_DELIMITER.length());	        
	        dependeeCUIDsToAdd.add(universeCUID);
        }
        else
        {
        	if (universeCUIDs == null && logger.isDebugEnabled())
        	{
        		logger.debug("QaaWS object does not have universe dependency");
        	}
        }
        
        // Get all document dependencies
        
        PropertyBag propertyBag = (PropertyBag) fee.properties();
        PropertyBag paramBag = propertyBag.getPropertyBag(SI_REPORT_PARTS_PROPERTY);
        if (paramBag != null)
        {
            Iterator iterator = paramBag.allIterator();
            while (iterator.hasNext())
            {
                Property prop = (Property) iterator.next();
                if (prop.isContainer())
                {
                    PropertyBag propBag = prop.getPropertyBag();
                    Property p = propBag.getItem(SI_WEBI_CUID_PROPERTY);
                    // Each container entry of SI_REPORT_PARTS contributes its SI_WEBI_CUID.
                    // Non-container entries are skipped, and repeated CUIDs collapse in the set.
                    String docCUID = p.getString();
                    dependeeCUIDsToAdd.add(docCUID);
                }
            }
        }
        else if (paramBag == null && logger.isDebugEnabled())
        {
        	logger.debug("QaaWS object does not have document dependency");
        }
    }

    /**
     * Called to allow the business object to update itself when it is migrated
     * using the migration wizard or command-line tool.
     * 
     * @param fromMajorProductVersion
     *            The major product version number of the migration source CMS
     *            as returned by <code>getVersionInfo()</code> on the session
     *            to that CMS.
     * @param src
     *            The object that describes the migration source.
     * @param dst
     *            The object that describes the migration destination.
     * @param store
     *            The object that provides information about the whole migration
     *            store. Note that this is only used on the report destination
     *            side during migration.
     * @param locale
     *            The locale to use by all the report engines during the
     *            migration.
     */
    public IMigrationUpdateResult updateInfoObject(int fromMajorProductVersion, IMigrationSource src, IMigrationDestination dst, IMigrationStore store,
            Locale locale) throws SDKException
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.updateInfoObject");
    	}
        
    	IMigrationUpdateResult result = store.newUpdateResultInstance();
        try
        {
        	String url = QaaWSProperties.getInstance().getProperty(PROP_URL);
        	String mustQuery = QaaWSProperties.getInstance().getProperty(PROP_MUST_QUERY_URL);
            String defaultServiceUrl = url;
        	// QaaWSProperties is one shared instance, so this block runs only for the first object
        	// migrated while neither key is set. Setting MUST_QUERY_URL to "false" keeps later
        	// objects from querying the prompt again, even when getWSURL returned null.
        	if (url == null && mustQuery == null) {
        		// Read the URL from the web services prompt once
            	url = getWSURL();
            	QaaWSProperties.getInstance().setProperty(PROP_URL, url);
        		QaaWSProperties.getInstance().setProperty(PROP_MUST_QUERY_URL, "false");
        	}
        	// No usable URL yet
        	if (url != null && (url.startsWith(PROMPT_DEFAULT_SI_VALUE) || url.length() <= 0)) {
        		// Derive a default from SI_SERVICE_URL
        		url = properties().getString(SI_SERVICE_URL_PROPERTY);
        		if (url != null && url.length() > 0) {
        			defaultServiceUrl = setDefaultURL(url);
        			properties().setProperty(SI_SERVICE_URL_PROPERTY, defaultServiceUrl);
        			
        			// Only the first derived URL is kept as PROP_DEFAULT_URL. postCommit falls
        			// back to it when PROP_URL is not set.
        			if (QaaWSProperties.getInstance().getProperty(PROP_DEFAULT_URL) == null) {
        				QaaWSProperties.getInstance().setProperty(PROP_DEFAULT_URL, defaultServiceUrl);
        			}
                	
        			// After this, later objects in the same migration read a non-placeholder
        			// PROP_URL. They take the else branch below and reuse this derived URL instead
        			// of deriving their own.
        			QaaWSProperties.getInstance().setProperty(PROP_URL, defaultServiceUrl);
            		QaaWSProperties.getInstance().setProperty(PROP_MUST_QUERY_URL, "false");
        		}
        		
        		url = properties().getString(SI_WSDL_URL_PROPERTY);
                if (url != null && url.length() > 0)
                	properties().setProperty(SI_WSDL_URL_PROPERTY, setDefaultURL(url));
        	}
        	else {
        		// Since we have been able to get the URL, let us persist that
        		defaultServiceUrl = url;
        		if (defaultServiceUrl != null)
        			properties().setProperty(SI_SERVICE_URL_PROPERTY, defaultServiceUrl);
                // The WSDL URL is rebased onto the resolved service URL, keeping its
                // "qaawsservices" tail.
                properties().setProperty(SI_WSDL_URL_PROPERTY, upgradeWSDL_URL(url));
        	}
        	
        	// Store the URL in the prompt only once
        	String urlHasBeenSaved = QaaWSProperties.getInstance().getProperty(PROP_URL_HAS_BEEN_SAVED);
        	// The prompt value is written only once per QaaWSProperties instance, by whichever
        	// object gets here first with a URL. It holds that object's defaultServiceUrl.
        	if (urlHasBeenSaved == null && defaultServiceUrl != null) {
        		setInfoObjPromptURLValue(defaultServiceUrl);
        		QaaWSProperties.getInstance().setProperty(PROP_URL_HAS_BEEN_SAVED, "true");
        	}
        }
        catch (Exception e) {
        	// The error is recorded rather than thrown, so the scheduling-service settings below
        	// are still applied.
        	result.addError(e);
        }
        
        try {
            // The scheduling service is always set, and a non-empty SI_PROGID_MACHINE is always
            // cleared, whatever happened to the URL.
            properties().setProperty(SI_PSS_SERVICE, SI_PSS_SERVICE_VALUE);
            IProperty propid = (IProperty) properties().getProperty(SI_PROGID_MACHINE);
            if (propid != null && propid.getValue() != null && propid.getValue().toString().length() > 0)
                properties().setProperty(SI_PROGID_MACHINE,"");
        }
        catch (Exception e) {
        	result.addError(e);
        }        
        
        return result;
    }

    private String upgradeWSDL_URL(String inURL) throws SDKException {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.upgradeWSDL_URL");
    	}
    	
    	// The value read here is the stored WSDL URL. Writing SI_SERVICE_URL first does not affect
    	// it.
    	String wsdUrl = properties().getString(SI_WSDL_URL_PROPERTY);
    	
    	// Replace everything before the QaaWS services part with the given URL
        if (inURL != null && inURL.length() > 0) {
        	if (wsdUrl != null && wsdUrl.length() > 0) {
        		// Same tail rule as setDefaultURL, but the base comes from the caller: inURL + "/"
        		// + the text from "qaawsservices" onward. If the WSDL URL has no such tail, it is
        		// returned unchanged.
        		int index = wsdUrl.indexOf(WS_PARAM_QAAWSSERVICES);
        		// Build the relative QaaWS services information
        		if (index > 0) {
        			String tmp = wsdUrl.substring(index);
        			wsdUrl = inURL + "/" + tmp; 
        		}
        	}
        }

    	return wsdUrl;
    }
    
    private String setDefaultURL(String inURL) throws SDKException
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.upgradeURL");
    	}
    	
        String result = inURL;
        
        // Use the first part of the APS name as host, if there is one
        ISecuritySession s = this.getSession();
        String APSName = s.getAPSName();
        // With no APS name the input URL is returned unchanged. An empty input is also returned as
        // is.
        if (APSName != null && APSName.length() > 0) {
        	StringTokenizer tokens = new StringTokenizer(APSName, DOT);
        	String cmsName = tokens.nextToken();
            // The host is the part of the APS name before the first dot. A name such as "srv.corp"
            // gives host "srv", port 8080 and path "dswsbobje".
            String startURL = "http://" + cmsName + ":" + WS_DEFAULT_DESTINATION_PORT + "/" + WS_DSWSBOBJE;
            if (inURL != null && inURL.length() > 0) {
            	// The tail starting at "qaawsservices" is kept and put after the new base, so
            	// ".../old/qaawsservices/q1" becomes the new base + "/qaawsservices/q1". With no
            	// tail, or a tail at index 0, only the new base is returned.
            	int index = result.indexOf(WS_PARAM_QAAWSSERVICES);
            	if (index > 0) {
            		String tmp = result.substring(index);
            		result = startURL + "/" + tmp;
            	}
            	else {
            		result = startURL;
            	}
            }
        }

        return result;
    }

    // Runs an InfoStore query; returns null on failure
    private IInfoObjects queryInfoObject(String query) {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.queryInfoObject");
    	}
    	
        try
        {
            ISecuritySession session = this.getSession();
            // Uses a separate InfoStore built from this object's session. Any failure is logged at
            // debug level and rethrown unchecked.
            IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA("", session);
            IInfoObjects objs = infoStore.query(query);
            return objs;
        }
        catch (Exception e)
        {
        	if (logger.isDebugEnabled())
        	{
        		logger.debug("queryInfoObject() exception: " + e.getMessage());
        	}
        	throw new RuntimeException(e);
        }
    }

    // Reads the first prompt value of the web services system object
    private String getWSURL() throws SDKException
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.getWSURL");
    	}
    	
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_CUID='ASqm_xQ6JdBLtorHoldCUhc'";
        IInfoObjects objs = queryInfoObject(query);
        if (objs != null && objs.size() > 0) {
            if (logger.isDebugEnabled())
            {
            	logger.debug("getWSURL() found " + objs.size() + " IInfoObjects");
            }
            
        	// Only the first object of the query result is read.
        	PropertyBag propertyBag = (PropertyBag) ((IInfoObject) objs.get(0)).properties();
        	PropertyBag paramBag = propertyBag.getPropertyBag(SI_PLUGIN_APPLICATIONS_PROPERTY);
        	if (paramBag != null)
        	{
                Iterator iterator = paramBag.allIterator();
                while (iterator.hasNext())
                {
                	Property prop = (Property) iterator.next();
                    if (prop.isContainer())
                    {
                    	PropertyBag propBag = prop.getPropertyBag();
                    	PropertyBag pPrompts = propBag.getPropertyBag(SI_PROMPTS_PROPERTY);
                    	if (pPrompts != null) {
                    		Iterator it = pPrompts.allIterator();
                    		while (it.hasNext()) {
                    			Property property = (Property)it.next();
                                if (property.isContainer())
                                {
                                	PropertyBag pBag = property.getPropertyBag();
                                    Property p = pBag.getItem(SI_VALUE_PROPERTY);
                                    String value = p.getString();
                               		// Returns SI_VALUE of the first container prompt, in the first
                               		// plugin application entry that has SI_PROMPTS. Returns null
                               		// when no such prompt exists or the query failed.
                               		return value;
                                }
                    		}
                    	}
                    }
                }
        	}
        }
    	
    	return null;
    }
    
    // Writes the URL into the first prompt of the application object and commits it
    private void setInfoObjPromptURLValue(String url) throws SDKException
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.getWSURL");
    	}
    	
        String query = "SELECT * FROM CI_APPOBJECTS , CI_SYSTEMOBJECTS WHERE SI_CUID='Ad_A43qjGgtJjwVO8H2lXKk'";
        // Unlike queryInfoObject, a failed query here throws. updateInfoObject records that as an
        // error.
        IInfoObjects objs = this.getInfoStore().query(query);
        
        if (objs != null && objs.size() > 0) {
            if (logger.isDebugEnabled())
            {
            	logger.debug("setInfoObjPromptURLValue() found " + objs.size() + " IInfoObjects");
            }
            
            final IInfoObject obj = (IInfoObject) objs.get(0);
            
            IProperties objProperties = obj.properties();
            
            if ( null != objProperties )
            {
                IProperties plugAppProperties = objProperties.getProperties(SI_APP_PLUGINS_PROPERTY);
                
                if ( null != plugAppProperties )
                {
                    // The plugin and prompt bags are keyed by 1-based decimal strings, "1" to
                    // size.
                    for ( int i = 1; i <= plugAppProperties.size(); ++i )
                    {
                        IProperties props = plugAppProperties.getProperties(new Integer(i).toString());
                        if ( null != props )
                        {   
                            IProperties promptsProperties = props.getProperties(SI_PROMPTS_PROPERTY);
                            if ( promptsProperties != null )
                            {
                                for ( int j = 1; j <= promptsProperties.size(); ++j )
                                {                                    
                                    IProperties promptsProp = promptsProperties.getProperties(new Integer(j).toString());
                                    if ( promptsProp != null )
                                    {
                                        // Only the first prompt found is updated. The whole result
                                        // collection is then committed once and the loops end; if
                                        // no prompt exists, nothing is committed.
                                        promptsProp.setProperty(SI_VALUE_PROPERTY, url);
                                        this.getInfoStore().commit(objs);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Called to allow the business object to re-initialize/refresh itself after
     * committing all the update to the infostore during migration. Note that
     * for the returned result object, <code>IMigrationResult.hasErrors()</code>
     * should return false if the migration can be deemed as being successful.
     * 
     * @param store
     *            The object that provides information about the whole migration
     *            store. Note that this is only used on the report destination
     *            side during migration.
     * @param locale
     *            The locale to use by all the report engines during the
     *            migration.
     */
    public IMigrationUpdateResult postCommit(IMigrationStore store, Locale locale) 
    {
    	if (logger.isDebugEnabled())
    	{
    		logger.info("QaaWS.postCommit");
    	}
    	
        IMigrationUpdateResult result = store.newUpdateResultInstance();
        IEnterpriseSession wsSession = null;

        // Ask the web services application to regenerate the WSDLs
        try
        {
            ISecuritySession session = this.getSession();
            // Without a session the WSDLs are not regenerated, and the result carries only a
            // warning.
            if(session == null)
            {
                if (logger.isDebugEnabled())
                {
                	logger.info(MSG_UPDATE_WSDL_FAILED);
                }
                return result.addWarning(MSG_UPDATE_WSDL_FAILED);                
            }
            ILogonTokenMgr logonTokenMgr = session.getLogonTokenMgr();            
            String tokenForWSSession = logonTokenMgr.getDefaultToken();
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            // A second session is logged on with this session's default token. Its serialized form
            // is posted as the "sessionid" parameter.
            wsSession = sessionMgr.logonWithToken(tokenForWSSession);
            String serializedSession = wsSession.getSerializedSession();
            
            // PROP_URL is preferred; PROP_DEFAULT_URL is used only when PROP_URL was never set.
            String startUrl = QaaWSProperties.getInstance().getProperty(PROP_URL) != null 
            		? QaaWSProperties.getInstance().getProperty(PROP_URL)
            				: QaaWSProperties.getInstance().getProperty(PROP_DEFAULT_URL);
            String url =  startUrl + "/qaawsservices/GenerateWsdls";
                        
            WebConnect webconnect = new WebConnect(url);
            HashMap param = new HashMap();
            param.put(WS_PARAM_SESSIONID,serializedSession);
            String response = webconnect.sendPOST(param);

            // A null response is reported as a warning, not an error, so the migration can still
            // count as successful.
            if (response == null)
            {
                result.addWarning(MSG_UPDATE_WSDL_FAILED);
            }
            
            if (logger.isDebugEnabled())
            {
            	logger.info("Update wsdl url: " + url);
            	logger.info("Update wsdl response: " + response);
            }
        }
        catch(Exception e)
        {
        	// Any exception becomes the fixed message. The exception text is logged only when
        	// debug is enabled.
        	result.addError(MSG_ERROR_UPDATING_QAAWS);

        	if (logger.isDebugEnabled())
            {
            	logger.info("Exception in postCommit: " + e.getLocalizedMessage());
            }
        }
        finally
        {
            if (wsSession != null)
                wsSession.logoff();
        }

        return result;
    }
    /**
     * {@inheritDoc}
     */
    public int compare(IInfoObject o1, IInfoObject o2) {
        // Orders by title using case-sensitive String order.
        return o1.getTitle().compareTo(o2.getTitle());
    }
}
