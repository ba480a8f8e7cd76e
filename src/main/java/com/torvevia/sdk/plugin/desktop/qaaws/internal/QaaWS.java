/*
 * Presents a stored query-as-web-service info object through typed accessors over its property
 * bag, and adapts it during migration. Simple values are read and written by property name, while
 * the parameter and report-part collections are wrapped lazily around nested array bags that are
 * created empty on first use. getDependees reports the universe CUID and the document CUID of
 * every report part. updateInfoObject rewrites the service and WSDL URLs using URLs cached in the
 * process-wide QaaWSProperties singleton and a prompt held in a system object. postCommit then
 * reads that cached URL, logs on a second session and posts its serialized id to the GenerateWsdls
 * endpoint.
 */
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
import com.torvevia.sdk.plugin.desktop.qaaws.eBIObjectType;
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
 * properties(), getProperty, setProperty, getSession, getInfoStore and the processing and
 * scheduling info are not defined in this class. Every accessor here works through them, so values
 * live in this object's property bag rather than in fields.
 */
public class QaaWS extends AbstractSchedulableObject implements IQaaWS
{
	private static final ILogger	logger			= LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS");

	/**
	 * Registered once through PropertyIDs.define. getWebiDocuments uses it as the property ID of
	 * the relatives collection.
	 */
	public static final Integer		SI_WEBI_DOCUMENT	= PropertyIDs.define("SI_WEBI_DOCUMENT");

	/**
	 * related Webi documents
	 */
	private Set m_webiIDSet;

	/**
	 * Each wrapper stays null until its getter first runs and is then reused for the life of this
	 * instance. It wraps the nested bag taken from this object's properties at that moment.
	 */
	private IInputParameters inputParameters;
	private IInputPromptLovParameters inputPromptLovParameters;
	private IContextParameters contextParameters;
	private IOutputParameters outputParameters;
	private IDataSourceParameters dataSourceParameters;
	/**
	 * Built only by getReportBlocks, which also stamps the BI object type when it creates this
	 * wrapper.
	 */
	private IReportParts reportParts;

	private static final String	SI_WSDL_URL_PROPERTY	= "SI_WSDL_URL";
	private static final String	SI_SERVICE_URL_PROPERTY	= "SI_SERVICE_URL";
	private static final String	SI_PLUGIN_APPLICATIONS_PROPERTY	= "SI_PLUGIN_APPLICATIONS";
	private static final String	SI_APP_PLUGINS_PROPERTY	= "SI_APP_PLUGINS";
	private static final String	SI_PROMPTS_PROPERTY	= "SI_PROMPTS";
	private static final String	SI_VALUE_PROPERTY	= "SI_VALUE";
	private static final String	SI_NAME_PROPERTY	= "SI_NAME";
	private static final String	SI_PROGID_MACHINE	= "SI_PROGID_MACHINE";
	private static final String	SI_PSS_SERVICE	= "SI_PSS_SERVICE";
	/**
	 * updateInfoObject writes this value into SI_PSS_SERVICE on every migrated object.
	 */
	private static final String SI_PSS_SERVICE_VALUE = "WebIJavaSchedulingService";
	/**
	 * setDefaultURL combines this port and path segment with the host name from the session's APS
	 * name to build a base service URL.
	 */
	private static final String	WS_DEFAULT_DESTINATION_PORT = "8080";
	private static final String	WS_DSWSBOBJE = "dswsbobje";
	/**
	 * postCommit sends the serialized session under this form-field name. The qaawsservices
	 * segment marks where the service-specific tail of a stored URL begins when it is rebased.
	 */
	private static final String WS_PARAM_SESSIONID = "sessionid";
	private static final String WS_PARAM_QAAWSSERVICES = "qaawsservices";
	
	private static final String MSG_UPDATE_WSDL_FAILED = "Update WSDLs has failed.";
	private static final String MSG_ERROR_UPDATING_QAAWS = "Error during updating QaaWS objects. Please check your web services url.";
	
	/**
	 * These keys are shared through the QaaWSProperties singleton, so every object migrated in the
	 * same process sees the values written by the ones before it.
	 */
	private static final String PROP_URL = "URL";
	private static final String PROP_MUST_QUERY_URL = "MUST_QUERY_URL";
	private static final String PROP_DEFAULT_URL = "DEFAULT_URL";
	/**
	 * updateInfoObject treats a cached URL that starts with this text as not yet configured.
	 */
	private static final String PROMPT_DEFAULT_SI_VALUE = "Enter target application server URL";
	private static final String PROMPT_DEFAULT_SI_NAME = "Base_URL";
	private static final String PROP_URL_HAS_BEEN_SAVED = "PROP_URL_HAS_BEEN_SAVED";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getReportBlocks()
	 */
	@Override
	public IReportParts getReportBlocks()
	{
		try
		{
			// On first call, if the object has no SI_REPORT_PARTS bag, an empty array property is
			// added so the wrapper always has a bag to work on.
			if (reportParts == null)
			{
				PropertyBag propertyBag = (PropertyBag) properties();
				PropertyBag paramBag = propertyBag.getPropertyBag(SI_REPORT_PARTS_PROPERTY);
				if (paramBag == null)
				{
					Property prop = propertyBag.addArray(SI_REPORT_PARTS_PROPERTY);
					paramBag = prop.getPropertyBag();
				}

				// Creating the report-parts wrapper changes the BI object type to the DAAWS value.
				// getFiles pre-creates SI_FILES only for the QAAWS type, so calling this method
				// changes that later behaviour.
				setBIObjectType(eBIObjectType.DAAWS_OBJECT_TYPE);
				reportParts = new ReportParts(paramBag);

			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return reportParts;
	}

	/**
	 * Returns the IFiles interface to this object's files.
	 * 
	 * Pre-create the file property bag for QaaWS.
	 * 
	 *  @return a reference to the IFiles interface for this object it's files.
	 */
	@Override
	public IFiles getFiles() throws SDKException 
	{
		// New objects skip the pre-creation and delegate at once.
		if (isNew()) 
		{
			return super.getFiles();
		}
		SDKPropertyBag propertyBag = (SDKPropertyBag) properties();
		PropertyBag paramBag = propertyBag.getPropertyBag(PropertyIDs.SI_FILES);
		// Only a saved object of the QAAWS type that still lacks SI_FILES gets a container whose
		// SI_PATH is the default FRS friendly name and directory path. Only after that does the
		// superclass build its files view.
		if (paramBag == null && getBIObjectType() == eBIObjectType.QAAWS_OBJECT_TYPE) 
			// QaaWS
		{
			// Intialize the file property bag for the properties
			IProperty file = propertyBag.add(PropertyIDs.SI_FILES, new SDKPropertyBag(), Property.CONTAINER);

			IProperties promptsBag = (IProperties) file.getValue();
			FrsURL url = new FrsURL(getDefaultFRSFriendlyName(), getDefaultDestFRSDirPath()); 

			promptsBag.setProperty(PropertyIDs.SI_PATH, url.toString());
		}
		return super.getFiles();
	}
	
	@Override
	public void initialize(ISecuritySession sessionRef, IInfoObjects parent, ObjectID_Ex objectId, short objAccess) throws SDKException
	{
		super.initialize(sessionRef, parent, objectId, objAccess);
	}
	
	@Override
	public Date getCreationDate() 
	{
		IProperty prop = getProperty("SI_CREATION_TIME");
		if ( prop != null )
		{
			return (Date) prop.getValue();
		}
		
		// A missing timestamp yields the epoch rather than null, and getModificationDate does the
		// same.
		return new Date(0);
	}

	@Override
	public Date getModificationDate() 
	{
		IProperty prop = getProperty("SI_UPDATE_TS");
		if ( prop != null )
		{
			return (Date) prop.getValue();
		}
		return new Date(0);
	}
	
	@Override
	public String getCreator()
	{
		IProperty prop = getProperty("SI_AUTHOR");
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}
	
	@Override
	public void setCreator(String creator) 
	{
		// A null argument is ignored, so an existing value cannot be cleared through this setter.
		// The other string setters in this class behave the same way.
		if ( creator != null)
		{
			setProperty("SI_AUTHOR", creator);
		}
	}
	
	@Override
	public String getDescription()
	{
		IProperty prop = getProperty("SI_DESCRIPTION");
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}
	
	@Override
	public void setDescription(String description) 
	{
		if ( description != null )
		{
			setProperty("SI_DESCRIPTION", description);
		}
	}
	
	@Override
	public String getUniverseName()
	{
		IProperty prop = getProperty("SI_UNIVERSE_NAME");
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}

	/**
	 * Sets the name of this object's universe.
	 * @param name universe name
	 */
	@Override
	public void setUniverseName(String name) 
	{
		if ( name != null )
		{
			setProperty("SI_UNIVERSE_NAME", name);
		}
	}
	
	private static final String SI_UNIVERSE_ID_PROPERTY = "SI_UNIVERSE_ID";
	
	@Override
	public String getUniverseId()
	{
		// The stored value may be a full resource string containing UnivCUID= or a bare CUID. It
		// is returned exactly as stored, and getDependees extracts the CUID.
		IProperty prop = getProperty("SI_UNIVERSE_ID"); 
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}
	
	/**
	 * Sets the id of this object's universe. 
	 * @param id universe id
	 */
	@Override
	public void setUniverseId(String id)
	{
		if ( id != null )
		{
			setProperty("SI_UNIVERSE_ID", id);
		}
	}
	

	private static final String SI_REPORT_PARTS_PROPERTY = "SI_REPORT_PARTS";

	private static final String SI_WEBI_CUID_PROPERTY = "SI_WEBI_CUID";

	private static final String SI_CONTEXT_PARAMERTES_PROPERTY = "SI_CONTEXT_PARAMETERS";

	private static final String SI_INPUT_PROMPTLOV_PARAMETERS_PROPERTY = "SI_INPUT_PROMPTLOV_PARAMETERS";
	
	private static final String SI_DATASOURCE_PARAMETERS_PROPERTY = "SI_DATASOURCE_PARAMETERS";

	private static final String SI_INPUT_PARAMETERS_PROPERTY = "SI_INPUT_PARAMETERS";

	private static final String SI_OUTPUT_PARAMETERS_PROPERTY = "SI_OUTPUT_PARAMETERS";

	/**
	 * Marker placed directly before the universe CUID inside a full resource string.
	 */
	private static final String UNIVERSE_DELIMITER = "UnivCUID=";
	
	/**
	 * Separators used to split the universe string in getDependees and the APS name in
	 * setDefaultURL.
	 */
	public static final String SEMI_COLON = ";";	
	public static final String DOT = ".";
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getContextParameters()
	 */
	@Override
	public IContextParameters getContextParameters()
	{
		try
		{
			// Same lazy pattern as getReportBlocks: find or create the SI_CONTEXT_PARAMETERS array
			// bag, then wrap it once. Unlike getReportBlocks, this does not touch the BI object
			// type.
			if (contextParameters == null)
			{
				PropertyBag propertyBag = (PropertyBag) properties();
				PropertyBag paramBag = propertyBag.getPropertyBag(SI_CONTEXT_PARAMERTES_PROPERTY);
				if (paramBag == null)
				{
					Property prop = propertyBag.addArray(SI_CONTEXT_PARAMERTES_PROPERTY);
					paramBag = prop.getPropertyBag();
				}
				contextParameters = new ContextParameters(paramBag);

			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return contextParameters;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getInputParameters()
	 */
	@Override
	public IInputParameters getInputParameters()
	{
		try
		{
			// Same lazy find-or-create pattern, over SI_INPUT_PARAMETERS.
			if (inputParameters == null)
			{
				PropertyBag propertyBag = (PropertyBag) properties();
				PropertyBag paramBag = propertyBag.getPropertyBag(SI_INPUT_PARAMETERS_PROPERTY);
				if (paramBag == null)
				{
					Property prop = propertyBag.addArray(SI_INPUT_PARAMETERS_PROPERTY);
					paramBag = prop.getPropertyBag();
				}
				inputParameters = new InputParameters(paramBag);

			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return inputParameters;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getInputPromptLovParameters()
	 */
	@Override
	public IInputPromptLovParameters getInputPromptLovParameters()
	{
		try
		{
			// Same lazy find-or-create pattern, over SI_INPUT_PROMPTLOV_PARAMETERS.
			if (inputPromptLovParameters == null)
			{
				PropertyBag propertyBag = (PropertyBag) properties();
				PropertyBag paramBag = propertyBag.getPropertyBag(SI_INPUT_PROMPTLOV_PARAMETERS_PROPERTY);
				if (paramBag == null)
				{
					Property prop = propertyBag.addArray(SI_INPUT_PROMPTLOV_PARAMETERS_PROPERTY);
					paramBag = prop.getPropertyBag();
				}
				inputPromptLovParameters = new InputPromptLovParameters(paramBag);

			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return inputPromptLovParameters;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getDataSourceParameters()
	 */
	@Override
	public IDataSourceParameters getDataSourceParameters()
	{
		try
		{
			// Same lazy find-or-create pattern, over SI_DATASOURCE_PARAMETERS.
			if (dataSourceParameters == null)
			{
				PropertyBag propertyBag = (PropertyBag) properties();
				PropertyBag paramBag = propertyBag.getPropertyBag(SI_DATASOURCE_PARAMETERS_PROPERTY);
				if (paramBag == null)
				{
					Property prop = propertyBag.addArray(SI_DATASOURCE_PARAMETERS_PROPERTY);
					paramBag = prop.getPropertyBag();
				}
				dataSourceParameters = new DataSourceParameters(paramBag);

			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return dataSourceParameters;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getOutputParameters()
	 */
	@Override
	public IOutputParameters getOutputParameters()
	{

		// Unlike the other parameter getters, this one has no try/catch, so exceptions from
		// properties() or addArray reach the caller unwrapped.
		if (outputParameters == null)
		{
			PropertyBag propertyBag = (PropertyBag) properties();
			PropertyBag paramBag = propertyBag.getPropertyBag(SI_OUTPUT_PARAMETERS_PROPERTY);
			if (paramBag == null)
			{
				Property prop = propertyBag.addArray(SI_OUTPUT_PARAMETERS_PROPERTY);
				paramBag = prop.getPropertyBag();
			}
			outputParameters = new OutputParameters(paramBag);
		}
		return outputParameters;
	}

	private static final String SI_QUERYSPECIFICATION_PROPERTY = "SI_QUERYSPECIFICATION";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getQuerySpecification()
	 */
	@Override
	public String getQuerySpecification()
	{
		IProperty prop = getProperty(SI_QUERYSPECIFICATION_PROPERTY);
		if (prop != null)
		{
			return (String) prop.getValue();
		}
		return null;	
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setQuerySpecification(java.lang.String)
	 */
	@Override
	public void setQuerySpecification(String querySpecification)
	{
		if ( querySpecification != null )
		{
			setProperty(SI_QUERYSPECIFICATION_PROPERTY, querySpecification);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getWSDLUrl()
	 */
	@Override
	public String getWSDLUrl()
	{
		IProperty prop = getProperty(SI_WSDL_URL_PROPERTY);
		if (prop != null)
		{
			return (String) prop.getValue();
		}
		return null;	
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setWSDLUrl(java.lang.String)
	 */
	@Override
	public void setWSDLUrl(String WSDLUrl)
	{
		if ( WSDLUrl != null )
		{
			setProperty(SI_WSDL_URL_PROPERTY, WSDLUrl);
		}	
	}

	private static final String SI_AUTHENTICATION_TYPE_PROPERTY = "SI_AUTHENTICATION_TYPE";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getAuthenticationType()
	 */
	@Override
	public String getAuthenticationType()
	{
		IProperty prop = getProperty(SI_AUTHENTICATION_TYPE_PROPERTY);
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setAuthenticationType(java.lang.String)
	 */
	@Override
	public void setAuthenticationType(String AuthenticationType)
	{
		if ( AuthenticationType != null )
		{
			setProperty(SI_AUTHENTICATION_TYPE_PROPERTY, AuthenticationType);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getServiceURL()
	 */
	@Override
	public String getServiceURL()
	{
		IProperty prop = getProperty(SI_SERVICE_URL_PROPERTY);
		if (prop != null)
		{
			return (String) prop.getValue();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setServiceURL(java.lang.String)
	 */
	@Override
	public void setServiceURL(String ServiceURL)
	{
		if ( ServiceURL != null )
		{
			setProperty(SI_SERVICE_URL_PROPERTY, ServiceURL);
		}
	}

	private static final String SI_LOCALE_PROPERTY = "SI_LOCALE";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getLocale()
	 */
	@Override
	public String getLocale()
	{
		IProperty prop = getProperty(SI_LOCALE_PROPERTY);
		if (prop != null)
		{
			return (String) prop.getValue();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setLocale(java.lang.String)
	 */
	@Override
	public void setLocale(String Locale)
	{
		if ( Locale != null )
		{
			setProperty(SI_LOCALE_PROPERTY, Locale);
		}
	}

	private static final String SI_SESSION_TIMEOUT_PROPERTY = "SI_SESSION_TIMEOUT";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#getSessionTimeOut()
	 */
	@Override
	public int getSessionTimeOut()
	{
		IProperty prop = getProperty(SI_SESSION_TIMEOUT_PROPERTY);
		if (prop != null)
		{
			// The value is stored as an Integer, and an absent property reads as 0.
			return ((Integer) prop.getValue()).intValue();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS#setSessionTimeOut(int)
	 */
	@Override
	public void setSessionTimeOut(int SessionTimeOut)
	{
		// Always written, including 0 and negative values. The string setters, by contrast, skip
		// null.
		setProperty(SI_SESSION_TIMEOUT_PROPERTY, new Integer(SessionTimeOut));
	}

	/**
	 * The position in this array is the format code used by getOutputFormat and setOutputFormat,
	 * so the valid codes are 0, 1 and 2.
	 */
	private static final String[] s_supportedFormats =
	{ "CrystalEnterprise.Webi", "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf" };
	
	/**
	 * Returns the index of the export format to generate
	 */
	@Override
	public int getOutputFormat()
	{
		// Reads SI_FORMAT from the processing info's SI_FORMAT_INFO bag and matches it
		// case-insensitively. A stored value equal to the third entry in any letter case gives 2.
		// A missing bag, a missing format or an unknown name returns 0, the same code as the first
		// entry.
		PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
		if (propbag != null)
		{
			String format = propbag.getString(PropertyIDs.SI_FORMAT);
			if (format != null)
			{
				for (int i = 0; i < s_supportedFormats.length; i++)
				{
					if (s_supportedFormats[i].equalsIgnoreCase(format))
					{
						return i;
					}
				}
			}
		}
		return 0;
	}
	
	@Override
	public void setOutputFormat(int format) throws SDKException
	{
		// Codes outside 0 to 2, such as -1 or 3, throw InvalidArg and change nothing.
		if (format >= 0 && format < s_supportedFormats.length)
		{
			PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
			if (propbag == null)
			{
				// Creates the SI_FORMAT_INFO container on first use so the format has a bag to
				// live in.
				IProperty newProp = getProcessingInfo().properties().add(PropertyIDs.SI_FORMAT_INFO, null,
						Property.CONTAINER);
				propbag = (PropertyBag) newProp.getValue();
			}
			// Update information for schedule cycle
			getSchedulingInfo().properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE, s_supportedFormats[format]);
			propbag.setProperty(PropertyIDs.SI_FORMAT, s_supportedFormats[format]);
		}
		else
		{
			throw new SDKException.InvalidArg(format);
		}
	}

	@Override
	public Set getWebiDocuments() 
		throws SDKException
	{
		// Built once, on first call, with this object's properties as the backing store. It is
		// mutable, and it is told whether the object was new at the moment of that first call.
		if (m_webiIDSet == null)
		{
			// create ObjectRelatives
			m_webiIDSet = new ObjectRelatives();

			// create initialization parameters
			((ObjectRelatives) m_webiIDSet).initialize(SI_WEBI_DOCUMENT,
					properties(),   // backpointer
					false, 			//  not immutable
					isNew());
		}

		return m_webiIDSet;
	}

	@Override
	public int getBIObjectType() throws SDKException
	{
		IProperty prop = getProperty("SI_BIOBJECT_TYPE");
		if ( prop != null )
		{
			return ((Integer) prop.getValue()).intValue();
		}
		return 0;
	}
	
	@Override
	public void setBIObjectType( int biObjectType) throws SDKException
	{
		setProperty("SI_BIOBJECT_TYPE", new Integer(biObjectType));
	}
	
	@Override
	public String getOwner()
	{
		IProperty prop = getProperty("SI_OWNER");
		if ( prop != null )
		{
			return (String) prop.getValue();
		}
		return null;
	}
	
	/**
	 * Gets the dependees of the object <code>inputObj</code>.
	 * CUIDs of the universe and of the Webi documents of its report parts
	 * are added to the dependeeCUIDs set.
	 *  
	 * @param ruleObj IDependencyRule object
	 * @param infoStore 
	 * @param inputObj parent object
	 * @param dependeeIDs set of dependee object Ids
	 * @param dependeeCUIDs set of dependee CUIDs
	 */
	  public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException
	  { 
		  // Both public overloads ignore the rule, the store and dependeeIDs. Only CUIDs are
		  // collected, and duplicates collapse in the caller's Set.
		  getDependees(inputObj, dependeeCUIDs);
	  }
	  
	  public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException
	  {
		  getDependees(inputObj, dependeeCUIDs);
	  }

	  /**
	   * Collects the universe CUID first and then the CUID of each report part's document. Both
	   * are read from inputObj's properties, not from this instance.
	   */
	  private void getDependees(IInfoObject inputObj, Set<String> dependeeCUIDs) throws SDKException 
	  {
		  if (logger.isDebugEnabled())
		  {
			  logger.info("QaaWS.getDependees");
		  }
		  //The universe string may contain a complete RID value
		  //or the internal universe CUID
		  //If there is a complete string just extract the CUID from it
		  String universeCUIDs = inputObj.properties().getString("SI_UNIVERSE_ID");
		  // An empty universe string adds nothing and logs nothing. Only a null string reaches the
		  // debug message below.
		  if (universeCUIDs != null && universeCUIDs.length() > 0)
		  {
//			  There are two string scenarios (note that the cuid delimiter ";" may mask
//			  the true string):
//			  1. Complete RID --> CptViewerquery.rid_univ.MYDemo.0;/MYDemo/|UnivName=Island Pacific Orders;UnivCUID=Aa30EbFme.FNjGoBP_6dZVo
//			  2. Only Universe CUID --> Aa30EbFme.FNjGoBP_6dZVo
			  StringTokenizer tokens = new StringTokenizer(universeCUIDs, SEMI_COLON);
			  // Defaults to the whole string, so a value with no UnivCUID= token is treated as a
			  // bare CUID. This still holds if that value contains semicolons.
			  String universeCUIDToken = universeCUIDs;

			  while (tokens.hasMoreTokens())
			  {
				  String token = tokens.nextToken();
				  if (token != null && token.indexOf(UNIVERSE_DELIMITER) >=0)
				  {
					  universeCUIDToken = token;
					  break;
				  }
			  }

			  String universeCUID = universeCUIDToken;
			  // Takes everything after the first marker in the chosen token. For input
			  // "a;b;UnivCUID=XYZ", the token "UnivCUID=XYZ" is selected and "XYZ" is added.
			  int delimiterIndex = universeCUIDToken.indexOf(UNIVERSE_DELIMITER);
			  if (delimiterIndex >= 0)
			  {
				  universeCUID = universeCUIDToken.substring(delimiterIndex + UNIVERSE_DELIMITER.length());
			  }
			  dependeeCUIDs.add(universeCUID);
		  }
		  else if (universeCUIDs == null)
		  {
			  if (logger.isDebugEnabled())
			  {
				  logger.debug("QaaWS object does not have universe dependency");
			  }
		  }

		  // add the webi documents of all report parts
		  PropertyBag propertyBag = (PropertyBag )inputObj.properties();
		  PropertyBag paramBag = propertyBag.getPropertyBag(SI_REPORT_PARTS_PROPERTY);
		  if (paramBag != null)
	      {
	         // Only container entries are read, and each must hold an SI_WEBI_CUID item whose
	         // string is added as a dependee CUID.
	         for (Iterator iterator = paramBag.allIterator(); iterator.hasNext();)
	         {
				Property prop = (Property) iterator.next();
	            if (prop.isContainer())
	            {
	            	PropertyBag propBag = prop.getPropertyBag();
	            	Property p = propBag.getItem(SI_WEBI_CUID_PROPERTY);
	            	String docCUID = p.getString();
	            	dependeeCUIDs.add(docCUID);  	
	            }
	         }
	      }
	      else
	      {
	         // Reached only when the object has no SI_REPORT_PARTS bag. In that case no document
	         // dependency is reported.
	         if (paramBag == null)
	         {
	        	if (logger.isDebugEnabled())
	        	{
	        		logger.debug("QaaWS object does not have document dependency");
	        	}
	         }
	      }
	  }

	/**
	 * Runs two independent blocks. The first resolves the service URL and rewrites SI_SERVICE_URL
	 * and SI_WSDL_URL. The second sets the scheduling service and blanks SI_PROGID_MACHINE.
	 * Exceptions in either block are recorded in the result rather than thrown, so the second
	 * block runs even when the first fails. srcVersion, source, destination and locale are not
	 * read.
	 */
	public IMigrationUpdateResult updateInfoObject(int srcVersion,
			IMigrationSource source, IMigrationDestination destination,
			IMigrationStore store, Locale locale) throws SDKException
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.updateInfoObject");
		}
		IMigrationUpdateResult result = store.newUpdateResultInstance();
		try
		{
			// Resolve the web service URL once and cache it in QaaWSProperties
	  		String url = QaaWSProperties.getInstance().getProperty(PROP_URL);
	  		// Only the first object migrated in the process queries the system prompt. Marking
	  		// MUST_QUERY_URL as "false" makes that key non-null, so later objects skip the query
	  		// whatever URL it returned.
	  		String mustQuery = QaaWSProperties.getInstance().getProperty(PROP_MUST_QUERY_URL);
	  		// Starts as the previously cached URL. If the query runs, it stays null until one of
	  		// the branches below assigns it.
	  		String defaultServiceUrl = url;
	  		if (url == null && mustQuery == null)
	  		{
	  			url = getWSURL();
				QaaWSProperties.getInstance().setProperty(PROP_URL, url);
				QaaWSProperties.getInstance().setProperty(PROP_MUST_QUERY_URL, "false");
	  		}
	  		// A URL that still carries the prompt's placeholder text, or that is empty, counts as
	  		// unconfigured. A null URL goes to the else branch instead.
	  		if (url != null && (url.startsWith(PROMPT_DEFAULT_SI_VALUE) || url.length() <=0))
	  		{
	  			// fall back to this object's SI_SERVICE_URL value
	  			url = properties().getString(SI_SERVICE_URL_PROPERTY);
	  			// Rebases this object's own service URL onto the current host. The result becomes
	  			// the cached PROP_URL, so later objects normally take the else branch with it.
	  			// PROP_DEFAULT_URL keeps the first value ever stored there.
	  			if (url != null && url.length() > 0)
	  			{
	  				defaultServiceUrl = setDefaultURL(url);
	  				properties().setProperty(SI_SERVICE_URL_PROPERTY, defaultServiceUrl);

	  				String defaultUrl =  QaaWSProperties.getInstance().getProperty(PROP_DEFAULT_URL);
	  				if (defaultUrl == null)
	  				{
	  					QaaWSProperties.getInstance().setProperty(PROP_DEFAULT_URL, defaultServiceUrl);
	  				}
	  				QaaWSProperties.getInstance().setProperty(PROP_URL, defaultServiceUrl);
					QaaWSProperties.getInstance().setProperty(PROP_MUST_QUERY_URL, "false");
	  			}

	  			// rebase the WSDL URL the same way
	  			url = properties().getString(SI_WSDL_URL_PROPERTY);
	  			// The WSDL URL is rebased through the same host-based rule as the service URL.
	  			if (url != null && url.length() > 0)
	  			{
	  				properties().setProperty(SI_WSDL_URL_PROPERTY, setDefaultURL(url));
	  			}
	  		}
	  		else
	  		{
	  			// A configured URL is copied into this object's service URL, and its WSDL is
	  			// re-pointed at that URL. When the URL is null, only the stored WSDL value is
	  			// written back, unchanged.
	  			defaultServiceUrl = url;
	  			if (defaultServiceUrl != null)
	  			{
	  				properties().setProperty(SI_SERVICE_URL_PROPERTY, defaultServiceUrl);
	  			}
				properties().setProperty(SI_WSDL_URL_PROPERTY, upgradeWSDL_URL(url));	
			}

	  		// The URL is written back to the prompt system object only while
	  		// PROP_URL_HAS_BEEN_SAVED is unset, so the first object to reach this point with a
	  		// URL decides the stored value.
	  		String urlHasBeenSaved = QaaWSProperties.getInstance().getProperty(PROP_URL_HAS_BEEN_SAVED);
			// The flag is set only after setInfoObjPromptURLValue returns normally, so if the
			// write throws, the next migrated object tries again.
			if (urlHasBeenSaved == null && defaultServiceUrl != null)
			{
				setInfoObjPromptURLValue(defaultServiceUrl);
				QaaWSProperties.getInstance().setProperty(PROP_URL_HAS_BEEN_SAVED, "true");
			}
		}
		catch (Exception e)
		{
			result.addError(e);
		}
		
		try
		{
	  		// Every migrated object gets the scheduling service name. A non-empty
	  		// SI_PROGID_MACHINE is replaced with an empty string, while an absent one is left
	  		// absent.
	  		properties().setProperty(SI_PSS_SERVICE, SI_PSS_SERVICE_VALUE);
			IProperty propid = properties().getProperty(SI_PROGID_MACHINE);
			if (propid != null)
			{
				if (propid.getValue() != null && propid.getValue().toString().length() > 0 )
				{
					properties().setProperty(SI_PROGID_MACHINE, "");
				}
			}
		}
		catch (Exception e)
		{
			result.addError(e);
		}

		return result;
	}

	/**
	 * Keeps the stored WSDL from the qaawsservices marker onward and puts inURL in front of it.
	 * For example, with inURL B and a stored value "X/qaawsservices/Y", the result is
	 * "B/qaawsservices/Y".
	 */
	private String upgradeWSDL_URL(String inURL) throws SDKException
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.upgradeWSDL_URL");
		}
		String wsdUrl = properties().getString(SI_WSDL_URL_PROPERTY);
		if (inURL != null && inURL.length() > 0 && wsdUrl != null && wsdUrl.length() > 0)
		{
			int index = wsdUrl.indexOf(WS_PARAM_QAAWSSERVICES);
			// The marker must appear after position 0. If it is missing or at the start, or if
			// either input is null or empty, the stored WSDL is returned unchanged, which may be
			// null.
			if (index > 0)
			{
				String tmp = wsdUrl.substring(index);
				wsdUrl = inURL +"/" + tmp;
			}
		}
		return wsdUrl;
	}

	/**
	 * Builds a base URL from the first dot-separated part of the session's APS name, plus port
	 * 8080 and the dswsbobje path. For APS name "alpha.beta", the host is "alpha".
	 */
	private String setDefaultURL(String inURL) throws SDKException
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.upgradeURL");
		}
		String result = inURL;
		ISecuritySession s = this.getSession();
		String APSName = s.getAPSName();
		// If the APS name is null or empty, inURL is returned as given.
		if (APSName != null && APSName.length() > 0)
		{
			StringTokenizer tokens = new StringTokenizer(APSName, DOT);
			String cmsName =tokens.nextToken();
			String startURL = "http://" + cmsName + ":" + WS_DEFAULT_DESTINATION_PORT + "/" + WS_DSWSBOBJE;
			if (inURL != null && inURL.length() > 0)
			{
				// With the marker after position 0, the base keeps the original service tail, so
				// "X/qaawsservices/Y" becomes the base followed by "/qaawsservices/Y". Without the
				// marker, the result is the base alone.
				int index = result.indexOf(WS_PARAM_QAAWSSERVICES);
				if (index > 0) 
				{
					String tmp = result.substring(index);
					result = startURL +"/" + tmp;
				}
				else
				{
					result = startURL;
				}
			}
		}

		return result;
	}
	
	private IInfoObjects queryInfoObject(String query)
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.queryInfoObject");
		}
		try
		{
			ISecuritySession session = this.getSession();
			// The info store is created from this object's session through the factory, whereas
			// setInfoObjPromptURLValue uses getInfoStore().
			IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA("", session);
			return infoStore.query(query);
		}
		catch (Exception e)
		{
			// Query failures are logged at debug level and rethrown unchecked.
			if (logger.isDebugEnabled())
			{
				logger.debug("queryInfoObject() exception: " + e.getMessage());
			}
			throw new RuntimeException(e);
		}
	}

	private String getWSURL() throws SDKException
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.getWSURL");
		}

		// Looks up one system object by a fixed CUID, and only the first result is examined.
		String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_CUID='ASqm_xQ6JdBLtorHoldCUhc'";
		IInfoObjects objs = queryInfoObject(query);

		if (objs != null && objs.size() > 0)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("getWSURL() found " + objs.size() + " IInfoObjects");
			}
			IInfoObject obj = (IInfoObject) objs.get(0);
			PropertyBag propertyBag = (PropertyBag ) obj.properties();
			PropertyBag paramBag = propertyBag.getPropertyBag(SI_PLUGIN_APPLICATIONS_PROPERTY);
			if (paramBag != null)
			{
				for (Iterator iterator = paramBag.allIterator(); iterator.hasNext();)
				{
					Property prop = (Property) iterator.next();	
					// Non-container entries under SI_PLUGIN_APPLICATIONS, and non-container
					// prompts, are skipped.
					if (prop.isContainer())
					{
						PropertyBag propBag = prop.getPropertyBag();
						PropertyBag pPrompts = propBag.getPropertyBag(SI_PROMPTS_PROPERTY);            
						if (pPrompts != null)
						{
							// Only the SI_VALUE of the first container prompt in the first plugin
							// application that has prompts is returned. The result is null when
							// nothing matches; a failed query throws.
							for (Iterator it = pPrompts.allIterator(); it.hasNext();)
							{
								Property property = (Property) it.next();	
								if (property.isContainer())
								{
									PropertyBag pBag = property.getPropertyBag();
									Property p = pBag.getItem(SI_VALUE_PROPERTY);
									return p.getString();
								}
							}
						}            
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Writes the URL into the SI_VALUE of the first existing prompt under SI_APP_PLUGINS of a
	 * fixed-CUID object, then commits. If no object or prompt is found, it returns without
	 * committing and without reporting anything.
	 */
	private void setInfoObjPromptURLValue(String url) throws SDKException
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.getWSURL");
		}

		String query = "SELECT * FROM CI_APPOBJECTS , CI_SYSTEMOBJECTS WHERE SI_CUID='Ad_A43qjGgtJjwVO8H2lXKk'";
		IInfoObjects objs = getInfoStore().query(query);

		if (objs != null && objs.size() > 0)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("setInfoObjPromptURLValue() found " + objs.size() + " IInfoObjects");
			}
			IInfoObject obj = (IInfoObject) objs.get(0);
			IProperties objProperties = obj.properties();

			if(null != objProperties)
			{
				IProperties plugAppProperties = objProperties.getProperties(SI_APP_PLUGINS_PROPERTY);
				if(null != plugAppProperties)
				{
					// Plugin and prompt items are keyed by decimal strings from "1" up to the bag
					// size, so the loops are 1-based.
					for (int i = 1; i <= plugAppProperties.size(); i++)
					{
						IProperties props = plugAppProperties.getProperties(Integer.toString(i));
						if(null != props)
						{
							IProperties promptsProperties = props.getProperties(SI_PROMPTS_PROPERTY);
							if(null != promptsProperties)
							{
								for (int j = 1; j <= promptsProperties.size(); j++)
								{
									IProperties promptsProp = promptsProperties.getProperties(Integer.toString(j));
									if(null != promptsProp)
									{
										promptsProp.setProperty(SI_VALUE_PROPERTY, url);	
										// The whole result collection is committed right after the
										// first write, and the method returns, so at most one
										// prompt changes per call.
										getInfoStore().commit(objs);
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
	 * Regenerates the WSDLs once this object is committed. Without a session it returns a warning
	 * and makes no network call.
	 */
	public IMigrationUpdateResult postCommit(IMigrationStore store, Locale locale)
	{
		if (logger.isDebugEnabled())
		{
			logger.info("QaaWS.postCommit");
		}
		IMigrationUpdateResult result = store.newUpdateResultInstance();
		IEnterpriseSession wsSession = null;
		try
		{
			ISecuritySession session = this.getSession();
			if (session == null)
			{
				if (logger.isDebugEnabled())
				{
					logger.info(MSG_UPDATE_WSDL_FAILED);
				}
				return result.addWarning(MSG_UPDATE_WSDL_FAILED);
			}
			
			ILogonTokenMgr logonTokenMgr = session.getLogonTokenMgr();
			String tokenForWSSession = logonTokenMgr.getDefaultToken();
			
			ISessionMgr sessionMgr =  CrystalEnterprise.getSessionMgr() ;
			// Logs on a separate enterprise session with this session's default token. The
			// serialized form of that session is what gets posted, and the session is logged off
			// in the finally block.
			wsSession = sessionMgr.logonWithToken(tokenForWSSession);
			String serializedSession = wsSession.getSerializedSession() ;

			// get the base web service URL
			String startUrl = QaaWSProperties.getInstance().getProperty(PROP_URL) != null ? 
					QaaWSProperties.getInstance().getProperty(PROP_URL): QaaWSProperties.getInstance().getProperty(PROP_DEFAULT_URL);
			String url = startUrl + "/" + WS_PARAM_QAAWSSERVICES + "/GenerateWsdls";
			WebConnect webconnect = new WebConnect(url);
		    
			HashMap param = new HashMap();
			param.put(WS_PARAM_SESSIONID, serializedSession);

			String response = webconnect.sendPOST(param);
			// A null response yields a warning but not an error, and the method still returns
			// normally.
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
		catch (Exception e)
		{
			// Every exception maps to the same fixed error message, and the exception text is
			// logged only at debug level.
			result.addError(MSG_ERROR_UPDATING_QAAWS);
			if (logger.isDebugEnabled())
			{
				logger.info("Exception in postCommit: " + e.getLocalizedMessage());
			}
		}     
		finally
		{
			if (wsSession != null)
			{
				wsSession.logoff();
			}
		}

		return result;
	}

	/**
	 * Orders objects by title using case-sensitive String.compareTo, so o1's title must not be
	 * null.
	 */
	public int compare(IInfoObject o1, IInfoObject o2) {
		return o1.getTitle().compareTo(o2.getTitle());
	}

}
