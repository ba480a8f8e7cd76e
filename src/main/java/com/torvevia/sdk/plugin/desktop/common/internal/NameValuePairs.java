package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * NameValuePairs implementation. Basically a collection of NameValuePair
 */
public class NameValuePairs extends AbstractSDKSet
   implements INameValuePairs
{

   /**
    * Constructor passed an PropertyBag to wrap.
    * 
    * @param bag the bag wrapping the collection.
    */
   public NameValuePairs(PropertyBag bag)
   {
      // The passed bag is wrapped directly, unlike Metrics, which wraps a nested bag.
      super( bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false );
   }

   /**
    * Must be overridden by the derived class, as it is type dependent. Parameter is the index
    * required and the return value is whatever the derived Collection uses as its
    * Object/Instance/Element.
    * 
    * @param index the index of the object to be created.
    * @return Object derived clss will cast it to be the correct type.
    */
   protected Object createCollectionObject(int index)
   {
      // Each element is expected to be a nested PropertyBag; any other entry fails the cast.
      return new NameValuePair( (PropertyBag)m_bag.get( index ) );
   }

   /**
    * Returns a map of NAME, VALUE pairs where NAME is the key of the map and the VALUE is the value
    * of the map.
    * 
    * Note: this may be a little expensive to call after initial construction, as it creates all
    * the objects in the set before it creates the map with strings. Iterating over the collection
    * to get the items is much more efficient.
    * 
    * @return Map the Map where key = NAME, value = VALUE.
    */
   public Map getMap()
   {
      // The returned HashMap is a detached copy, so edits to it never reach the bag.
      HashMap map = new HashMap();
      Iterator iter = this.iterator();
      while (iter.hasNext())
      {
         Object ph = iter.next();
         map.put( ( (NameValuePair)ph ).getName(), ( (NameValuePair)ph ).getValue() );
      }

      return map;
   }

   /**
    * Adds a new NAME, VALUE pair to the collection
    * 
    * @param name the NAME portion of the Name-Value Pair.
    * @param value the VALUE portion of the Name-Value Pair.
    * @return boolean true/false depending on whether the add succeeded.
    */
   public boolean add(String name, String value)
   {
      NameValuePair ph = new NameValuePair( name, value );
      // Whether a duplicate name is accepted is decided by addNewObjectToCollection; this method
      // only reports its result.
      return addNewObjectToCollection( ph );
   }

   /**
    * Updates a NAME, VALUE pair in the collection
    * 
    * @param name the NAME portion of the Name-Value Pair.
    * @param value the VALUE portion of the Name-Value Pair.
    * @return boolean true/false depending on whether the add succeeded.
    */
   public boolean update(String name, String value)
   {
      // Old and new pairs with equal names are equal, so the old one is removed first. The remove
      // result is ignored, so update also adds a name that was not present.
      remove( name );
      return add( name, value );
   }

   /**
    * Finds existing NAME, VALUE pair and removes it
    * 
    * @param name the NAME of Name-Value Pair.
    * @return boolean true/false depending on whether the remove succeeded.
    */
   public boolean remove(String name)
   {
      // A throwaway pair with a null value works as the key, since pairs compare by name only.
      return super.remove( new NameValuePair( name, null ) );
   }

   /**
    * Finds existing NAME, VALUE pair and returns the VALUE
    * 
    * @param name the NAME portion of the Name-Value Pair.
    * @return value the VALUE portion of the Name-Value Pair.
    */
   public String getValue(String name)
   {
      // Returns null both when the name is absent and when the stored value is null, so callers
      // cannot tell the two apart.
      Object obj = super.get( name );
      if (obj == null)
      {
         return null;
      }
      return ( (NameValuePair)obj ).getValue();
   }
}
