package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IIdDescriptionPair;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;

/**
 * IdDescriptionPair is an abstract class for objects that have an ID and a
 * Description. This class will handle copy/copyProperty/equals methods.
 */
public abstract class IdDescriptionPair
   implements ISDKElement, IIdDescriptionPair
{

   /**
    * IdDescriptionPair is abstract. This is the internal constructor for these
    * objects.
    * 
    * @param bag PropertyBag to wrap.
    */
   protected IdDescriptionPair(PropertyBag bag)
   {
      // The bag is held by reference, not copied, so getters always read it live and any later
      // change to the bag shows through.
      m_bag = bag;
   }

   /**
    * Copies all props into the bag provided.
    * 
    * @param props IProperties the props bag you want to copy into.
    */
   public void copy(IProperties props)
   {
      // Merges every property of the wrapped bag into props; this object keeps wrapping its own
      // bag afterwards.
      props.putAll(m_bag);
      return;
   }

   /**
    * Copies a specific property into the bag provided.
    * 
    * @param property Integer the property you want to copy.
    * @param bag IProperties the props bag to copy into.
    */
   public void copyProperty(Integer property, IProperties bag)
   {
      Property prop = m_bag.getItem( property );
      // A property absent from the wrapped bag is skipped, so any value already in the target bag
      // stays untouched.
      if (prop != null)
      {
         bag.setProperty( property, prop.getValue() );
      }
   }

   /**
    * Equal only if the other object is of the same class with the same ID.
    */
   public boolean equals(Object obj)
   {
      if (obj != null && obj.getClass() == getClass() && (((IdDescriptionPair)obj).getID() == this.getID()) )
      {
         return true;
      }
      return false;
   }

   public int hashCode()
   {
      return getID();
   }

   /** Local holding for the PropertyBag that this IdDescriptionPair object is wrapping. */
   protected PropertyBag m_bag;
}
