package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Metrics implementation. Basically a collection of Metric
 */
public class Metrics extends AbstractSDKList
   implements IMetrics
{

   /**
    * Constructor passed a PropertyBag to wrap.
    * 
    * @param bag the bag containing the metrics collection.
    */
   public Metrics(PropertyBag bag)
   {
      // The list wraps the nested SI_METRICS bag, not the bag passed in; the outer bag is used
      // only for the interface name below.
      super( bag.getPropertyBag( PropertyIDs.SI_METRICS ), PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true, true );
      // Kept as a Property so the name is read on demand; it is null when the outer bag has no
      // SI_NAME.
      m_interfaceNameProp = bag.getItem( PropertyIDs.SI_NAME );
   }

   /**
    * Must be overridden by the derived class, as it is type dependent. Parameter is the index
    * required and the return value is whatever the derived Collection uses as its
    * Object/Instance/Element.
    * 
    * @param index the index to be created.
    * @return Object the create object.
    */
   protected Object createCollectionObject(int index)
   {
      // Each element is expected to be a nested PropertyBag; any other entry fails the cast.
      return new Metric( (PropertyBag)m_bag.get( index ) );
   }

   /**
    * Returns a map of Name-Value where Name is the key of the map and the Value of the map.
    * 
    * Note: this may be a little expensive to call after initial construction, as it creates all the
    * objects in the set before it creates the map with strings. Iterating over the collection to
    * get the items is much more efficient.
    * 
    * @return Map the map with all Name-Value combination.
    */
   public Map getMap()
   {
      HashMap map = new HashMap();
      Iterator iter = this.iterator();
      while (iter.hasNext())
      {
         Object met = iter.next();
         // Metrics sharing a name overwrite each other in the map, so the last one iterated wins.
         map.put( ( (Metric)met ).getName(), ( (Metric)met ).getValue() );
      }

      return map;
   }

   public String getServiceInterfaceName()
   {
      // Returns null rather than throwing when the interface name is absent.
      if (m_interfaceNameProp != null)
      {
         return m_interfaceNameProp.getString();
      }
      return null;
   }

   Property m_interfaceNameProp;
}
