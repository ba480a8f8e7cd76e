package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

/**
 * A prompt whose state lives entirely in a property bag; each getter reads the bag on every call
 * rather than caching values.
 */
class WebiPrompt implements IWebiPrompt, ISDKElement
{
   private IProperties m_propBag;

   WebiPrompt(IProperties propBag)
   {
      this.m_propBag = propBag;
   }

   /**
    * Creates a standalone bag for a new prompt. The list properties are added with null values so
    * the getters find them instead of throwing PropertyNotFound.
    */
   WebiPrompt(String name)
   {
      this.m_propBag = new SDKPropertyBag();
      this.m_propBag.add(PropertyIDs.SI_NAME, name, 65536);
      this.m_propBag.add(PropertyIDs.SI_DISABLED, Boolean.FALSE, 65536);
      this.m_propBag.add(PropertyIDs.SI_VALUES, null, Property.CONTAINER);
      this.m_propBag.add(PropertyIDs.SI_INDEX, null, Property.CONTAINER);
      this.m_propBag.add(PropertyIDs.SI_DATAPROVIDERS, null, Property.CONTAINER);
   }

   public String getName() throws SDKException
   {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_NAME);
      if(prop == null)
      {
         throw new SDKRuntimeException.PropertyNotFound("SI_NAME");
      }
      else
      {
         return (String)prop.getValue();
      }
   }

   public List<String> getValues() throws SDKException
   {
      Property prop = (Property)this.m_propBag.getProperty(PropertyIDs.SI_VALUES);
      if(null == prop)
      {
         throw new SDKRuntimeException.PropertyNotFound("SI_VALUES");
      }
      else
      {
         // The list is built over the nested bag of SI_VALUES, with SI_TOTAL as its element count.
         return new PropertyArrayHelper(prop.getPropertyBag(), PropertyIDs.SI_TOTAL);
      }
   }

   public List<String> getValueIndexes() throws SDKException
   {
      Property prop = (Property)this.m_propBag.getProperty(PropertyIDs.SI_INDEX);
      if(prop == null)
      {
         throw new SDKRuntimeException.PropertyNotFound("SI_INDEX");
      }
      else
      {
         return new PropertyArrayHelper(prop.getPropertyBag(), PropertyIDs.SI_TOTAL);
      }
   }

   public List<?> getDataProviders() throws SDKException
   {
      Property prop = (Property)this.m_propBag.getProperty(PropertyIDs.SI_DATAPROVIDERS);
      if(null == prop)
      {
         throw new SDKRuntimeException.PropertyNotFound("SI_DATAPROVIDERS");
      }
      else
      {
         return new DataProviders(prop.getPropertyBag());
      }
   }


   /**
    * Copies this prompt's properties into the given bag and then uses
    * that bag as the prompt's backing property bag.
    * 
    * @param bag the property bag that takes over this prompt's properties
    */
   public void assumeProperties(IProperties bag)
   {
      // Every property is read without a null check, so all five must be present in the current
      // bag, as the String constructor guarantees.
      bag.setProperty(PropertyIDs.SI_NAME, m_propBag.getProperty(
         PropertyIDs.SI_NAME).getValue());
      bag.setProperty(PropertyIDs.SI_DISABLED, m_propBag.getProperty(
         PropertyIDs.SI_DISABLED).getValue());
      bag.setProperty(PropertyIDs.SI_VALUES, m_propBag.getProperty(
         PropertyIDs.SI_VALUES).getValue());
      bag.setProperty(PropertyIDs.SI_INDEX, m_propBag.getProperty(
         PropertyIDs.SI_INDEX).getValue());
      bag.setProperty(PropertyIDs.SI_DATAPROVIDERS, m_propBag.getProperty(
         PropertyIDs.SI_DATAPROVIDERS).getValue());
      // The bag is swapped only after all copies, because the reads above must come from the old
      // bag.
      m_propBag = bag;
   }

   /**
    * Adds all the Properties contained in this object to the given Properties
    * object.
    * @param properties The Properties object to which the SCI object's properties
    * are added.
    */
   public void copy(IProperties properties)
   {
      properties.putAll(m_propBag);
   }

   public boolean isSkipped() throws SDKException
   {
      IProperty prop = m_propBag.getProperty(PropertyIDs.SI_DISABLED);
      // A missing SI_DISABLED means not skipped, unlike the getters, which throw.
      if(prop == null)
      {
         return false;
      }
      else
      {
         // Comparing string forms accepts either a Boolean value or the exact text "true".
         return Boolean.TRUE.toString().equals(prop.getValue().toString());
      }
   }

   public void setSkipped(boolean isSkipped)
   {
      this.m_propBag.setProperty(PropertyIDs.SI_DISABLED, isSkipped);
   }

}
