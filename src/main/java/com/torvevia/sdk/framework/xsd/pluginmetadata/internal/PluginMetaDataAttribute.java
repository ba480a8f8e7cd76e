/*
 * Holds one schema attribute's name and type together with a bag of its constraints; all three
 * start as null.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.PropertyBag;

public class PluginMetaDataAttribute
{
   /**
    * Package-private fields, so classes in this package can set them without the setters.
    */
   String m_type = null;
   String m_name = null;

   PropertyBag m_constraints = null;

   public PropertyBag getConstraints()
   {
      return this.m_constraints;
   }

   public String getType()
   {
      return this.m_type;
   }

   public String getName()
   {
      return this.m_name;
   }

   public void setConstraints(PropertyBag constraints)
   {
      this.m_constraints = constraints;
   }

   public void setType(String type)
   {
       this.m_type = type;
   }

   public void setName(String name)
   {
      this.m_name = name;
   }
}
