/*
 * Wraps one context parameter in a property bag and exposes its name, context id, prompt type,
 * value type and values through typed getters. A new parameter starts with an empty SDKPropertyBag
 * and is filled by initialize. A parameter read from a collection instead wraps that element's
 * existing bag. assumeProperties moves the stored values into another bag and then switches to it.
 * The values live in an array sub-bag under SI_VALUES, which is read and appended through
 * ContextValues.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IContextParameter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

/**
 ** A single Context Parameter.
 **/
public class ContextParameter implements IContextParameter, ISDKElement
{
   /**
    * ContextParameters passes this key id to its set, so the name stored under SI_NAME serves as
    * each element's key.
    */
   static final Integer KEY_ID    = PropertyIDs.SI_NAME;

   // The actual data is owned by the PropertyBag.  This object is just
   // a wrapper around the data in the Property bag to provide more specific
   // accessors.
   private IProperties properties;

   ContextParameter(IProperties properties)
   {
      this.properties = properties;
   }

   ContextParameter()
   {
      this.properties = new SDKPropertyBag();
   }

    void checkName(String name)
    {
    }

    void checkId(String id)
    {
    }
    void initialize
    (
      String         name,
      String         id,
      String         promptType,
      String         valueType,
      List           values
    )
   {
      checkName(name);
      checkId(id);

      properties.setProperty (PropertyIDs.SI_NAME,                    name);
      properties.setProperty ("SI_CONTEXT_ID",                              id);
      properties.setProperty ("SI_PROMPT_TYPE",                  promptType);
      properties.setProperty ("SI_VALUE_TYPE",                    valueType);
      properties.setProperty ("SI_VALUES",                            values);


      // The cast throws ClassCastException unless the wrapped bag is a PropertyBag. The loop below
      // calls values.size(), so a null list throws NullPointerException.
      PropertyBag   propBag = (PropertyBag) properties;
      Property      prop    = propBag.addArray("SI_VALUES");
      PropertyBag   pb      = prop.getPropertyBag();
      ContextValues obj     = new ContextValues(pb);
      int i;
      // Each value goes through ContextValues.add, which adds it to the array bag and then
      // registers it with the collection, so a list of three values gives three entries.
      for(i=0; i<values.size(); i++)
      {
         obj.add(values.get(i));
      }
   }

   //
   // ISDKElement interface methods
   //

   /**
    ** Assumes responsibility for an existing PropertyBag
    **/
   public void assumeProperties(IProperties properties)
   {
      copyProperty(PropertyIDs.SI_NAME,                  properties);
      copyProperty( "SI_CONTEXT_ID",                      properties);
      copyProperty( "SI_PROMPT_TYPE",                    properties);
      copyProperty( "SI_VALUE_TYPE",                      properties);
      copyProperty( "SI_VALUES",                               properties);

      // The copy has to run before this reassignment, because copyProperty reads from the current
      // bag. Only properties present in the old bag are written to the new one.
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
   // IContextParameter Interface methods
   //
   public String getName()
   {
      // There is no default here: if SI_NAME is absent, prop is null and getString throws
      // NullPointerException. The other string getters in this class behave the same way.
      Property prop = (Property)properties.getProperty(PropertyIDs.SI_NAME);
      return prop.getString();
   }

   public String getId()
   {
      Property prop = (Property)properties.getProperty( "SI_CONTEXT_ID");
      return prop.getString();
   }

   public String getPromptType()
   {
      Property prop = (Property)properties.getProperty( "SI_PROMPT_TYPE");
      return prop.getString();
   }
   public List getValues()
   {

      PropertyBag   propBag = (PropertyBag) properties;
      // A missing array is created on demand, so even a parameter built without values returns a
      // list that can be appended to.
      PropertyBag   pb      = propBag.getPropertyBag("SI_VALUES");

      // Create an empty SI_VALUES array if the bag has none yet.
      if (pb == null)
      {
         Property   prop      = propBag.addArray("SI_VALUES");
         pb                   = prop.getPropertyBag();
      }

      return new ContextValues(pb);
   }
   public String getValueType()
   {
      Property prop = (Property)properties.getProperty( "SI_VALUE_TYPE");
      return prop.getString();
   }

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
