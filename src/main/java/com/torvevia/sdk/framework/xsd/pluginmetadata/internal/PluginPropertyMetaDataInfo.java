/*
 * Describes one plugin property: its name, type, base type, attribute and constraint bags, whether
 * it is a container, and, through nestedObjectMetaDataInfo, the metadata of an object nested
 * inside it. Properties and objects can thus form a tree, with each nested object holding its own
 * bags.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;

public class PluginPropertyMetaDataInfo
{
   private String propertyName;
   private PropertyBag propertyAttributes;
   private PropertyBag propertyConstraints;
   private String propertyType;
   private String propertyBaseType;
   /**
    * A Boolean rather than a boolean, so null can mean the container flag was never set, as
    * distinct from true and false.
    */
   private Boolean isContainer;
   private PluginObjectMetaDataInfo nestedObjectMetaDataInfo;

   public PluginPropertyMetaDataInfo()
   {
      propertyName = null;
      propertyAttributes = null;
      propertyConstraints = null;
      propertyType = null;
      propertyBaseType = null;
      isContainer = null;
      nestedObjectMetaDataInfo = null;
   }

   public Boolean isContainer()
   {
      return isContainer;
   }

   public PluginObjectMetaDataInfo getNestedObjectMetaDataInfo()
   {
      return nestedObjectMetaDataInfo;
   }

   public PropertyBag getPropertyAttributes()
   {
      return propertyAttributes;
   }

   public String getPropertyBaseType()
   {
      return propertyBaseType;
   }

   public PropertyBag getPropertyConstraints()
   {
      return propertyConstraints;
   }

   public String getPropertyName()
   {
      return propertyName;
   }

   /**
    * Not stored: the id is derived from propertyName through IDHelper.nameToID on every call, so
    * it follows any later setPropertyName.
    */
   public Integer getPropertyId()
   {
      return IDHelper.nameToID(propertyName);
   }

   public String getPropertyType()
   {
      return propertyType;
   }

   public void setIsContainer(Boolean isConatainer)
   {
      this.isContainer = isConatainer;
   }

   public void setNestedObjectMetaDataInfo(PluginObjectMetaDataInfo nestedObject)
   {
      this.nestedObjectMetaDataInfo = nestedObject;
   }

   public void setPropertyAttributes(PropertyBag attributes)
   {
      this.propertyAttributes = attributes;
   }

   public void setPropertyBaseType(String baseType)
   {
      this.propertyBaseType = baseType;
   }

   public void setPropertyConstraints(PropertyBag constraints)
   {
      this.propertyConstraints = constraints;
   }

   public void setPropertyName(String name)
   {
      this.propertyName = name;
   }

   public void setPropertyType(String type)
   {
      this.propertyType = type;
   }
}
