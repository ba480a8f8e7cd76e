package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.PropertyBag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This class acts as an extension to the infoObject definitions bag and provides
 * some structure to "travel through" identifying the different properties.
 *
 */
public class InfoObjectStructureHelper
{

	/**
	 * myCUID and parentCUID cache values read from the bag; null means "not read yet".
	 */
	private String myCUID = null;
	private String parentCUID = null;
	private String kind = null;
	private PropertyBag infoObjectProperties = new PropertyBag();
	/**
	 * Stays null until setChildrenObjects is called, so the getter may return null.
	 */
	private ArrayList childrenObjects = null;
	private boolean parsed = false;
	/**
	 * A set, so adding the same dependency twice keeps only one entry.
	 */
	private Set dependencies = new HashSet();
	
	/**
	 * Constructor
	 */
	public InfoObjectStructureHelper( String kind )
	{
		this.kind = kind;
	}
	
	/**
	 * Getter for the childrenObjects.
	 */
	public ArrayList getChildrenObjects()
	{
		return this.childrenObjects;
	}
	
	/**
	 * Getter for the InfoObjectProperties, a PropertyBag
	 */
	public PropertyBag getInfoObjectProperties()
	{
		return this.infoObjectProperties;
	}
	
	/**
	 * Getter for the myCUID property.
	 */
	public String getMyCUID()
	{
		// get the value for SI_CUID
		if( null == this.myCUID )
		{
			// Once cached, later changes to SI_CUID in the bag are not seen. If the bag has no
			// value, the field stays null and the bag is read again on the next call.
			this.myCUID = infoObjectProperties.getString( InfoObjectPropertyList.cuid );
		}
		return this.myCUID;
	}

	/**
	 * Getter for the parentCUID property
	 */
	public String getParentCUID()
	{
		// get the value for SI_PARENT_CUID
		if( null ==this. parentCUID )
		{
			this.parentCUID = infoObjectProperties.getString( InfoObjectPropertyList.parentCUID );
		}
		return this.parentCUID;
	}
	
	/**
	 * Writes both the cache and the bag, so getParentCUID and the bag stay in agreement.
	 */
	public void setParentCUID( String cuid )
	{
		this.parentCUID = cuid;
		this.infoObjectProperties.setProperty( InfoObjectPropertyList.parentCUID, cuid );
	}

	/**
	 * Setter for the childrenObjects
	 */
	public void setChildrenObjects( ArrayList childrenObjects )
	{
		this.childrenObjects = childrenObjects;
	}

	/**
	 * Getter for the parsed property.
	 */
	public boolean isParsed()
	{
		return parsed;
	}

	/**
	 * Setter for the parsed property.
	 */
	public void setParsed( boolean value )
	{
		this.parsed = value;
	}

	public void addDependency( String arg )
	{
		this.dependencies.add( arg );
	}

	public String getKind()
	{
		return this.kind;
	}

}
