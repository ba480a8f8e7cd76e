/*
 * Wraps one data object of a report or part in a property bag. The bag holds its universe name and
 * CUID, display and internal names, type, formula, qualification, expression type and four flags.
 * initialize fills the fresh SDKPropertyBag made by the no-argument constructor, while the package
 * constructor wraps an existing element bag. assumeProperties moves every stored value into
 * another bag and then wraps that one. Getters read by key and fall back to a default when a key
 * is missing, so a partly filled bag still answers every call.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IDataReportObject;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 ** A simple data bean for the individual data objects participating in a
 ** report or WebiPart.
 **/
public class DataReportObject implements IDataReportObject, ISDKElement
{
   // The key for PropertyBag is SI_NAME, which holds the object id
   static final Integer KEY_ID = PropertyIDs.SI_NAME;

   // The actual data is owned by the PropertyBag.  This object is just
   // a wrapper around the data in the Property bag to provide more specific
   // accessors.
   private IProperties properties;

   DataReportObject(IProperties properties)
   {
      this.properties = properties;
   }

   DataReportObject()
   {
      this.properties = new SDKPropertyBag();
   }

    void checkName(String name)
    {
    }

    void checkId(String id)
    {
    }

   /**
    * The id argument, not the name, goes under SI_NAME, the collection key, while the display name
    * is kept under SI_OBJECT_NAME.
    */
   void initialize
   (
      String     universeName,
      String     universeCUID,
      String     name,
      String     internalName,
      String     id,
      String     type,
      String     formulae,
      int        qualification,
      int        expressionType,
      boolean    isExtraFilter,
      boolean    isMandatory,
      boolean    isFilterBlock,
      boolean    isSelected
   )
   {
      checkName (name);
      checkId (id);

      properties.setProperty (PropertyIDs.SI_NAME,                id);
      properties.setProperty ("SI_OBJECT_NAME",                   name);
      properties.setProperty ("SI_OBJECT_INTERNALNAME",           internalName);
      properties.setProperty ("SI_OBJECT_TYPE",                   type);
      properties.setProperty ("SI_OBJECT_FORMULAE",               formulae);
      // The qualification and expression type are stored as ints and read back with getInt, so
      // passing a qualification of 2 makes getQualification return 2.
      properties.setProperty ("SI_OBJECT_QUALIFICATION",          qualification);
      properties.setProperty ("SI_OBJECT_MANDATORY",              isMandatory);
      properties.setProperty ("SI_OBJECT_FILTERBLOCK",            isFilterBlock);
      properties.setProperty ("SI_OBJECT_UNIVERSE_NAME",          universeName);
      properties.setProperty ("SI_OBJECT_UNIVERSE_CUID",          universeCUID);
      properties.setProperty ("SI_OBJECT_EXPRESSION_TYPE",        expressionType);
      properties.setProperty ("SI_OBJECT_EXTRA_FILTER",           isExtraFilter);
      properties.setProperty ("SI_OBJECT_SELECTED",               isSelected);

   } // initialize (...)


   //
   // ISDKElement interface methods
   //

   /**
    ** Assumes responsibility for an existing PropertyBag
    **/
   public void assumeProperties(IProperties properties)
   {
      // Each of the thirteen keys is copied only if it is present. Absent values therefore stay
      // absent in the destination, and the getters there return their defaults.
      copyProperty (PropertyIDs.SI_NAME,               properties);
      copyProperty ("SI_OBJECT_NAME",                  properties);
      copyProperty ("SI_OBJECT_INTERNALNAME",          properties);
      copyProperty ("SI_OBJECT_TYPE",                  properties);
      copyProperty ("SI_OBJECT_FORMULAE",              properties);
      copyProperty ("SI_OBJECT_QUALIFICATION",         properties);
      copyProperty ("SI_OBJECT_MANDATORY",             properties);
      copyProperty ("SI_OBJECT_FILTERBLOCK",           properties);
      copyProperty ("SI_OBJECT_UNIVERSE_NAME",         properties);
      copyProperty ("SI_OBJECT_UNIVERSE_CUID",         properties);
      copyProperty ("SI_OBJECT_EXPRESSION_TYPE",       properties);
      copyProperty ("SI_OBJECT_EXTRA_FILTER",          properties);
      copyProperty ("SI_OBJECT_SELECTED",              properties);

      // The reassignment must come after the copies, because copyProperty reads from the bag being
      // replaced.
      this.properties = properties;
   }

   /**
    ** Copies properties from the existing PropertyBag(s).
    **/
   public void copy(IProperties properties)
   {
      this.properties.putAll(properties);
   }


   //
   // IDataReportObject Interface methods
   //

   public String getUniverseName ()
   {
      // A missing key yields an empty string rather than null, and the other String getters follow
      // the same rule.
      Property prop = (Property) properties.getProperty ("SI_OBJECT_UNIVERSE_NAME");
      if (prop == null)
         return "";

      return prop.getString ();
   }

   public String getUniverseCUID ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_UNIVERSE_CUID");
      if (prop == null)
         return "";

      return prop.getString ();
   }

   public String getInternalName ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_INTERNALNAME");
      if (prop == null)
         return "";

      return prop.getString ();
   }

   public String getName ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_NAME");
      if (prop == null)
         return "";

      return prop.getString ();
   }

   public boolean isSelected ()
   {
      // Unlike the other flags, a missing SI_OBJECT_SELECTED counts as selected, because its
      // default is true. isMandatory, isExtraFilter and isFilterBlock default to false.
      Property prop = (Property) properties.getProperty ("SI_OBJECT_SELECTED");
      if (prop == null)
         return true;

      return prop.getBoolean ();
   }

   public boolean isMandatory ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_MANDATORY");
      if (prop == null)
         return false;

      return prop.getBoolean ();
   }

   public boolean isExtraFilter ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_EXTRA_FILTER");
      if (prop == null)
         return false;

      return prop.getBoolean ();
   }

   public boolean isFilterBlock ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_FILTERBLOCK");
      if (prop == null)
         return false;

      return prop.getBoolean ();
   }

   public String getId()
   {
      // The id is read from SI_NAME, where initialize stored the id argument, not from
      // SI_OBJECT_NAME.
      Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
      if (prop == null)
         return "";

      return prop.getString();
   }

   public String getType()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_TYPE");
      if (prop == null)
         return "";

      return prop.getString();
   }


   public int getExpressionType ()
   {
      // Numeric getters default to 0 when the key is absent, so a stored 0 and a missing value
      // look the same to callers.
      Property prop = (Property) properties.getProperty ("SI_OBJECT_EXPRESSION_TYPE");
      if (prop == null)
         return 0;

      return prop.getInt();
   }

   public int getQualification ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_QUALIFICATION");
      if (prop == null)
         return 0;

      return prop.getInt ();
   }

   public String getFormulae ()
   {
      Property prop = (Property) properties.getProperty ("SI_OBJECT_FORMULAE");
      if (prop == null)
         return "";

      return prop.getString ();
   }

    /**
     * Both overloads copy one value from the wrapped bag into destBag under the same key and skip
     * keys the wrapped bag lacks. One overload takes PropertyIDs integer ids, and the other takes
     * string names.
     */
    private void copyProperty(Integer propID, IProperties destBag)
    {
        IProperty property = properties.getProperty(propID);
        if (property != null)
        {
            destBag.setProperty(propID, property.getValue());
        }
    }

    private void copyProperty(String strPropID, IProperties destBag)
    {
        IProperty property = properties.getProperty(strPropID);
        if (property != null)
        {
            destBag.setProperty(strPropID, property.getValue());
        }
    }

}
