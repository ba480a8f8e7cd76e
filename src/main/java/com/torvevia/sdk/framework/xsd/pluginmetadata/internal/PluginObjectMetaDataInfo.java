/*
 * Holds a plugin object's type, base type and namespace, along with property bags for its
 * metadata, type constraints and attributes. Each getter returns the reference its setter last
 * stored, and every field starts as null until set.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.PropertyBag;

public class PluginObjectMetaDataInfo
{
   private String pluginType = null;
   private String pluginBaseType = null;
   private String pluginNameSpace = null;
   private PropertyBag metaDataInfo = null;

   private PropertyBag typeContraints = null;
   
   private PropertyBag attributes;

   public String getPluginType()
   {
      return pluginType;
   }

   public String getPluginBaseType()
   {
      return pluginBaseType;
   }

   public String getPluginNameSpace()
   {
      return pluginNameSpace;
   }

   public PropertyBag getMetaDataInfo()
   {
      return metaDataInfo;
   }

   /**
    * The setter for metaDataInfo is named setMetaDataInfoBag, so the matching pair is
    * getMetaDataInfo and setMetaDataInfoBag.
    */
   public void setMetaDataInfoBag(PropertyBag propertyBag)
   {
      this.metaDataInfo = propertyBag;
   }

   public void setPluginBaseType(String pluginBaseType)
   {
      this.pluginBaseType = pluginBaseType;
   }

   public void setPluginNameSpace(String pluginNameSpace)
   {
      this.pluginNameSpace = pluginNameSpace;
   }

   public void setPluginType(String pluginType)
   {
      this.pluginType = pluginType;
   }

	public PropertyBag getTypeContraints() {
		return this.typeContraints;
	}

	public void setTypeContraints(PropertyBag bag) 
	{
		this.typeContraints = bag;
	}
	
   public PropertyBag getAttributes()
   {
      return attributes;
   }
   
   public void setAttributes(PropertyBag attributes) 
   {
	   this.attributes = attributes;
   }
}
