/*
 * Holds one XML element's plugin property metadata, its attribute bag, its text value and a
 * separate property bag for the info object built from it. Both constructors fill in fixed-valued
 * attributes from the metadata, so later marshalling code can read them from the attribute bag
 * without handling defaults or fixed flags itself. The setters replace state afterwards without
 * repeating that step.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Iterator;

class XMLElementContent
{
    private PluginPropertyMetaDataInfo pluginPropMetaDataInfo = null;
    private PropertyBag attributes = null;
    private String strValue = null;
	private PropertyBag propertyBagForInfoObject = null;

    public XMLElementContent(PluginPropertyMetaDataInfo propMetaDataInfo,
                             PropertyBag attributes, String strVal)
    {
        this.pluginPropMetaDataInfo = propMetaDataInfo;
        this.attributes = attributes;
        this.strValue = strVal;
		this.propertyBagForInfoObject = new PropertyBag();
		initFixedAttributes();
    }
	
	public XMLElementContent(PluginPropertyMetaDataInfo propMetaDataInfo,
								PropertyBag attributes)
	{
		this.pluginPropMetaDataInfo = propMetaDataInfo;
		this.attributes = attributes;
		// An empty string rather than null, so getStringValue returns non-null for elements built
		// without text until setStringValue is called.
		this.strValue = "";
		this.propertyBagForInfoObject = new PropertyBag();
		initFixedAttributes();
	}

	private void initFixedAttributes()
	{
		//we can add the fixed value and not have to deal with default values or whether it is fixed
		//during the marshalling process
		PropertyBag nestedAttrs = this.pluginPropMetaDataInfo.getPropertyAttributes();
		// Metadata without its own property attributes falls back to the attributes of its nested
		// object metadata.
		if(nestedAttrs==null)
			nestedAttrs = this.pluginPropMetaDataInfo.getNestedObjectMetaDataInfo().getAttributes();
		
		if(nestedAttrs!=null)
		{
			Iterator it = nestedAttrs.allIterator();
			while(it.hasNext())
			{
				Property prop = (Property)it.next();
				//add the attribute if there isn't already one
				if(!attributes.containsKey(prop.getID()))
				{
					//check to see if there's a fixed value forced...
					PluginMetaDataAttribute attr = (PluginMetaDataAttribute)prop.getValue();
					// Attributes already on the element are kept as they are; a missing one is
					// added only when its constraints give a "fixed" value, reusing the metadata
					// property's ID and flags.
					String fixedValue = attr.getConstraints().getString("fixed");
					if(fixedValue!=null)
						attributes.addItem(prop.getID(),fixedValue,prop.getFlags());
				}
			}
		}
	}
		
    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public PluginPropertyMetaDataInfo getPluginPropertyMetaDataInfo()
    {
        return pluginPropMetaDataInfo;
    }

    public String getStringValue()
    {
        return strValue;
    }

    public void setAttributes(PropertyBag pb)
    {
        attributes = pb;
    }

    public void setPluginPropertyMetaDataInfo(PluginPropertyMetaDataInfo pmdi)
    {
        pluginPropMetaDataInfo = pmdi;
    }

    public void setStringValue(String strVal)
    {
        strValue = strVal;
    }

	public PropertyBag getPropertyBagForInfoObject()
	{
		return propertyBagForInfoObject;
	}
	
	public void setPropertyBagForInfoObject(PropertyBag pb)
	{
		propertyBagForInfoObject = pb;
	}

	
}
