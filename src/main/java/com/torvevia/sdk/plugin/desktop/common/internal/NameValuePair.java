package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * NameValuePair is an internal class that is used by NameValuePairs. It is a
 * wrap of PropertyBag with quick accessors to Name and Value. CLIENTS SHOULD NOT USE IT!!!
 */
class NameValuePair implements ISDKElement
{

   /**
    * Convenience constructor passed NAME and VALUE.
    * 
    * @param name the name passed in.
    * @param value the value passed in.
    */
   NameValuePair(String name, String value)
   {
      if (m_bag == null)
      {
         m_bag = new PropertyBag();
      }
      m_bag.addItem( PropertyIDs.SI_NAME, name, 0 );
      m_bag.addItem( PropertyIDs.SI_VALUE, value, 0 );
      // The hash depends only on the name, which matches equals ignoring the value.
      m_hashcode = getName().hashCode();
   }

   /**
    * Constructor passed a PropertyBag to wrap.
    * 
    * @param bag the bag to be wrapped.
    */
   NameValuePair(PropertyBag bag)
   {
      m_bag = bag;
      m_hashcode = getName().hashCode();
   }

   /**
    * Assumes the property bag into this ISDKElement implementing object.
    * 
    * @param bag IProperties you want to set.
    */
   public void assumeProperties(IProperties bag)
   {
      // Properties are merged into the new bag before switching to it, so the name and value carry
      // over. The hash is then recomputed because the merged bag may hold a different name.
      bag.putAll( m_bag );
      m_bag = (PropertyBag)bag;
      m_hashcode = getName().hashCode();
      return;
   }

   /**
    * Copies all properties into the bag you provide.
    * 
    * @param props IProperties to be copied into.
    */
   public void copy(IProperties props)
   {
      props.putAll( m_bag );

      return;
   }

   /**
    * NameValuePair objects are equals if the name matches, even if the value does not.
    */
   public boolean equals(Object obj) // $JL-EQUALS$
   {
      if (obj == this)
      {
         return true;
      }
      // Only names are compared, so a pair with a null value can serve as a key for finding a pair
      // by name.
      if ( (obj instanceof NameValuePair) && ( (NameValuePair)obj ).getName().equals( this.getName() ) )
      {
         return true;
      }
      return false;
   }

   /**
    * Return precomputed hashcode
    * 
    * @return hashcode
    */
   public int hashCode()
   {
      // Cached at construction and in assumeProperties; changing SI_NAME in the bag directly
      // leaves it stale.
      return m_hashcode;
   }

   /**
    * Returns the NAME of this NameValuePair
    * 
    * @return String the name of the NameValuePair
    */
   public String getName()
   {
      return m_bag.getString(PropertyIDs.SI_NAME);
   }

   /**
    * Returns the VALUE of this NameValuePair
    * 
    * @return String the value of the NameValuePair
    */
   public String getValue()
   {
      return m_bag.getString(PropertyIDs.SI_VALUE);
   }

   /* Local holding for the PropertyBag that this NameValuePair object is wrapping. */
   private PropertyBag m_bag;

   /* Cache hashcode for uniqueness */
   private int m_hashcode;
}
