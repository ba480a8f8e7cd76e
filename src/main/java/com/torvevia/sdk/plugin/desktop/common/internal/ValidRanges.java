package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * ValidRanges
 */
public class ValidRanges extends AbstractSDKList
   implements IValidRanges
{
   /**
    * Initialize.
    */
   public ValidRanges(PropertyBag bag)
   {
      super(bag, PropertyIDs.SI_TOTAL, null, false, false);
   }

   /**
    * Add a range for integers
    * @param min a minimum value
    * @param max a maximum value
    */
   public IValidRange add(int min, int max)
   {
      // The nested bag is appended first, with the bounds stored as Long. The wrapper from
      // addNewObjectToCollection is then set to the same bounds, so object and bag stay in step.
      PropertyBag pb = m_bag.add(null, Property.CONTAINER).getPropertyBag();
      pb.addItem(PropertyIDs.SI_MIN, new Long(min), 0);
      pb.addItem(PropertyIDs.SI_MAX, new Long(max), 0);
      ValidRange range = (ValidRange) addNewObjectToCollection();
      range.setRange(min, max);
      return range;
   }

   /**
    * Add a range for doubles.
    * @param min a minimum value
    * @param max a maximum value
    */
   public IValidRange add(double min, double max)
   {
      PropertyBag pb = m_bag.add(null, Property.CONTAINER).getPropertyBag();
      // Here the bounds are stored as Double rather than Long.
      pb.addItem(PropertyIDs.SI_MIN, new Double(min), 0);
      pb.addItem(PropertyIDs.SI_MAX, new Double(max), 0);
      ValidRange range = (ValidRange) addNewObjectToCollection();
      range.setRange(min, max);
      return range;
   }
   
   /**
    * Remove the given range - only one object matching the range will be removed.
    */
   public boolean remove(IValidRange obj)
   {
      // Matching relies on ValidRange.equals, so an integer range never matches a double range
      // with the same bounds.
      return super.remove(obj);
   }

   /**
    * Create a valid range object.
    */
   protected Object createCollectionObject(int index)
   {
      PropertyBag pb = (PropertyBag)m_bag.get(index);
      Property propMin = pb.getItem(PropertyIDs.SI_MIN);
      Property propMax = pb.getItem(PropertyIDs.SI_MAX);
      // The type is taken from whichever bound exists; a bag with neither bound throws
      // NullPointerException at the type check.
      Property prop = propMin;
      if (propMin == null)
      {
         prop = propMax;
      }
      // long and int properties hold integer ranges
      if( (prop.getType() == Property.TYPE_LONG) ||
         (prop.getType() == Property.TYPE_INT) )
      {
         int min,max;
         if (propMin != null)
         {
            min = propMin.getInt();
         }
         else
         {
            // A missing bound is open-ended, e.g. only SI_MAX 10 gives Integer.MIN_VALUE to 10.
            min = Integer.MIN_VALUE;
         }

         if (propMax != null)
         {
            max = propMax.getInt();
         }
         else
         {
            max = Integer.MAX_VALUE;
         }
         return new ValidRange(min, max);
      }
      else
      {
         // we don't know what the user is actually intending. Lets assume the
         // best scenario here
         double min,max;
         if (propMin != null)
         {
            min = propMin.getDouble();
         }
         else
         {
            // -Double.MAX_VALUE is the most negative finite double; Double.MIN_VALUE is the
            // smallest positive one and would not serve.
            min = -Double.MAX_VALUE;
         }

         if (propMax != null)
         {
            max = propMax.getDouble();
         }
         else
         {
            max = Double.MAX_VALUE;
         }

         return new ValidRange(min, max);
      }
   }
}
