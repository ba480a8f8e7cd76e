/*
 * Describes one report part as a property bag. The bag holds report and document identity, block
 * model, type, ids, description, a snapshot byte array and a shared flag, plus two nested arrays
 * of data report objects and input prompts. ReportParts either creates an empty part and calls
 * initialize, or wraps a stored bag when reading. assumeProperties moves the values into another
 * bag and adopts it. Each getter reads the current bag on every call, and several of them fall
 * back to fixed defaults when an entry is absent.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IInputParameters;
import com.torvevia.sdk.plugin.desktop.qaaws.IReportPart;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

/**
* The implementation of the {@link IReportPart} interface.
*/	
public class ReportPart implements IReportPart, ISDKElement
{
	private IProperties properties;

	/**
	 * The key property is the name, the same as in OutputParameter.
	 */
	static final Integer KEY_ID = PropertyIDs.SI_NAME;

	/**
	* @param properties - IProperties to be used for initialization
	*/		
	public ReportPart(IProperties properties)
	{
		this.properties = properties;
	}
	
	/**
	* The empty and default constructor
	*/		
	public ReportPart()
	{
		this.properties = new SDKPropertyBag();
	}

	/**
	* @param name - Name of the ReportPart that is to be used.
	*/
    void checkName(String name)
    {
    }

	/**
	* @param id - Id value of the ReportPart that is to be used.
	*/
    void checkId(String id)
    {
    }
	
	@Override
	public byte[] getBlockSnapshot() 
	{
		// The snapshot is optional, and a missing entry yields null.
		Property prop = (Property)this.properties.getProperty("SI_BLOCK_SNAPSHOT");
		if (null != prop)
		{
			// The cast assumes the stored value is a byte array, which is how initialize stores
			// it.
			return (byte[])prop.getValue();
		}
		
		return null;
	}
	
	/**
	 * Neither list may be null, since both are iterated. dso must hold DataReportObjectValue
	 * elements and promptsList must hold InputPrompt elements, or the casts fail. Name and refid
	 * are stored separately, although ReportParts.add passes the same string for both.
	 */
	void initialize(String name, String refid, String webidoc_cuid, String webidoc_name, String reportName, int blockModel, String blockType, int reportID, int blockID, String description, byte[] snapshot, List dso, List promptsList, boolean isDocShared)
	{
		checkName(name);
		checkId(refid);		
		this.properties.setProperty(PropertyIDs.SI_NAME, name );
		this.properties.setProperty("SI_UNIQUE_REFERENCE_ID", refid );
		this.properties.setProperty("SI_REPORT_NAME", reportName);	
		this.properties.setProperty("SI_WEBI_CUID", webidoc_cuid );
		this.properties.setProperty("SI_WEBI_NAME", webidoc_name );
		this.properties.setProperty("SI_BLOCK_MODEL", blockModel);
		this.properties.setProperty("SI_BLOCK_TYPE", blockType);
		this.properties.setProperty("SI_BLOCK_ID", blockID);
		this.properties.setProperty("SI_REPORT_ID", reportID);
		this.properties.setProperty("SI_BLOCK_DESCRIPTION", description);
		this.properties.setProperty("SI_BLOCK_SNAPSHOT", snapshot);
		this.properties.setProperty("SI_WEBIDOC_SHARED", isDocShared);
		
		/**
		* Set the DataReportObjects
		*/
		PropertyBag propertyBag = (PropertyBag) this.properties;
		// The bag is cast to PropertyBag so that it can create a nested array, and the array's own
		// bag is wrapped in DataReportObjects so that each value can be added through it.
		Property prop = propertyBag.addArray("SI_DATA_REPORT_OBJECTS");
		PropertyBag paramBag = prop.getPropertyBag();
		DataReportObjects cv = new DataReportObjects(paramBag);
		
		// The array is created even when dso is empty, so the later read in assumeProperties finds
		// it.
		for(int i = 0; i < dso.size(); i++)
		{
			DataReportObjectValue value = (DataReportObjectValue)dso.get(i);
			cv.add(value.getUniverseName(),
	                value.getUniverseCUID(),
	                value.getName(),
	                value.getInternalName(),
	                value.getID(),
	                value.getType(),
	                value.getFormulae(),
	                value.getQualification(),
	                value.getExpressionType(),
	                value.isExtraFilter(),
	                value.isMandatory(),
	                value.isFilterBlock(),
	                value.isSelected());
		}
		
		/**
		* Setting the InputPrompts
		*/
		Property prop_prompts = propertyBag.addArray("SI_INPUT_PROMPTS");
		// Input prompts follow the same pattern in their own nested array.
		PropertyBag paramBagInputPrompts = prop_prompts.getPropertyBag();
		InputParameters prompts = new InputParameters(paramBagInputPrompts);
		for(int i = 0; i < promptsList.size(); i++)
		{
			InputPrompt value = (InputPrompt)promptsList.get(i);
			prompts.add(value.getName(),
	                value.getId(),
	                value.getPromptType(),
	                value.getValueType(),
	                value.getIndexAware());
		}
	}

	/**
	 * Each scalar value is copied only if it exists.
	 */
	public void assumeProperties(IProperties bag)
	{
		copyProperty(PropertyIDs.SI_NAME, bag);
		copyProperty("SI_UNIQUE_REFERENCE_ID", bag);
		copyProperty("SI_REPORT_NAME", bag);
		copyProperty("SI_WEBI_CUID", bag);
		copyProperty("SI_WEBI_NAME", bag);		
		copyProperty("SI_BLOCK_MODEL", bag);
		copyProperty("SI_BLOCK_TYPE", bag);
		copyProperty("SI_BLOCK_ID", bag);
		copyProperty("SI_REPORT_ID", bag);
		copyProperty("SI_BLOCK_DESCRIPTION", bag);		
		copyProperty("SI_BLOCK_SNAPSHOT", bag);
		copyProperty("SI_WEBIDOC_SHARED", bag);
		// getValue is called on the lookup result directly, so both arrays must exist, which holds
		// after initialize.
		bag.setProperty("SI_DATA_REPORT_OBJECTS", properties.getProperty("SI_DATA_REPORT_OBJECTS").getValue());
		bag.setProperty("SI_INPUT_PROMPTS", properties.getProperty("SI_INPUT_PROMPTS").getValue());

		// The bag is adopted only after the copies, because the copies read from the old bag; the
		// old bag is no longer referenced here.
		this.properties = bag;
	}
	
	
	@Override
	public IInputParameters getInputPrompts()
	{
		Property prop = (Property)this.properties.getProperty("SI_INPUT_PROMPTS");
		if(null != prop)
		{
			// A new wrapper is built on each call, and null means the bag has no prompts array.
			return new InputParameters(prop.getPropertyBag());
		}
		else
		{
			return null;
		}
	}
	
	
	@Override
	public DataReportObjects getDataReportObjects()
	{
		Property prop = (Property)this.properties.getProperty("SI_DATA_REPORT_OBJECTS");
		if(null != prop)
		{
			return new DataReportObjects(prop.getPropertyBag());
		}
		else
		{
			return null;
		}
	}
	
	public void copy( IProperties properties )
	{
		properties.putAll(this.properties);
	}
	
	@Override
	public int getReportID()
	{
		Property prop = (Property)this.properties.getProperty("SI_REPORT_ID");
		if(null == prop)
		{
			// A missing report id reads as 0, and so does a missing block id below.
			return 0;
		}
		else
		{
			return prop.getInt();
		}
	}

	@Override
	public int getBlockID()
	{
		Property prop = (Property)this.properties.getProperty("SI_BLOCK_ID");
		if(null == prop)
		{
			return 0;
		}
		else
		{
			return prop.getInt();
		}
	}
	
	@Override
	public String getDescription()
	{
		Property prop = (Property)this.properties.getProperty("SI_BLOCK_DESCRIPTION");
		if(null != prop)
		{
			return prop.getString();
		}
		else
		{
			return null;
		}
	}	
	
	@Override
	public int getBlockModel()
	{
		Property prop = (Property)this.properties.getProperty("SI_BLOCK_MODEL");
		if(null == prop)
		{
			// A missing block model reads as -1 rather than 0, unlike the id getters.
			return -1;
		}
		else
		{
			return prop.getInt();
		}
	}	
		
	@Override
	public String getBlockType()
	{
		Property prop = (Property)this.properties.getProperty("SI_BLOCK_TYPE");
		if(null != prop)
		{
			return prop.getString();
		}
		else
		{
			return null;
		}
	}	

	@Override
	public String getName()
	{
		// The name, the unique reference and the report name have no null fallback, so they must
		// be present.
		Property prop = (Property)this.properties.getProperty(PropertyIDs.SI_NAME);
		return prop.getString();
	}

	@Override
	public String getUniqueReference()
	{
		Property prop = (Property)this.properties.getProperty("SI_UNIQUE_REFERENCE_ID");
		return prop.getString();
	}

	@Override
	public String getWebiDocCUID()
	{
		Property prop = (Property)this.properties.getProperty("SI_WEBI_CUID");
		if(null != prop)
		{
			return prop.getString();
		}
		// A missing document CUID or document name reads as an empty string rather than null.
		return "";
	}

	@Override
	public String getWebiDocName()
	{
		Property prop = (Property)this.properties.getProperty("SI_WEBI_NAME");
		if(null != prop)
		{
			return prop.getString();
		}
		return "";
	}
	
	@Override
	public String getReportName()
	{
		Property prop = (Property)this.properties.getProperty("SI_REPORT_NAME");
		return prop.getString();
	}

	private void copyProperty(Integer id, IProperties bag)
	{
		IProperty prop = this.properties.getProperty(id);
		if(null != prop)
		{
			bag.setProperty(id, prop.getValue());
		}
	}

	/**
	 * Works like the numeric-key overload, but for string keys, and absent values are skipped.
	 */
	private void copyProperty(String id, IProperties bag)
	{
		IProperty prop = this.properties.getProperty(id);
		if(null != prop)
		{
			bag.setProperty(id, prop.getValue());
		}

	}

	@Override
	public boolean isSharedDocument()
	{
		Property prop = (Property)this.properties.getProperty("SI_WEBIDOC_SHARED");
		if(null != prop)
		{
			return prop.getBoolean();
		}
		// An absent flag means the document is not shared.
		return false;
	}
}
