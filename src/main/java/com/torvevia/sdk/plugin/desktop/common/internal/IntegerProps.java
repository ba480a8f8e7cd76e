package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of IntegerProps Represents a set of integer properties backed
 * by a PropertyBag. NOTE: THIS IS DEPRECATED (INTERNAL).
 */

@Deprecated
public class IntegerProps extends AbstractSDKSet
   implements IIntegerProps
{

   /**
    * Default constructor which takes PropertyBag
    * 
    * @param bag the bag to be wrapped.
    */
   public IntegerProps(PropertyBag bag)
   {
      // IntegerProps are not default to be readonly
      super(bag, PropertyIDs.SI_TOTAL, false);
   }

   /**
    * Same as the one-argument constructor, but lets the caller make the set read-only, in which
    * case add throws.
    */
   public IntegerProps(PropertyBag bag, boolean readonly)
   {
      super(bag, PropertyIDs.SI_TOTAL, readonly);
   }

   /**
    * Adds an object to the IntegerProps collection.
    * 
    * @param val the object to be added in the IntegerProps collection.
    * @return boolean True if successful, false otherwise.
    */
   public boolean add(Object val)
   {
      // A read-only set rejects add with an exception instead of returning false.
      if(getReadOnly())
         throw new UnsupportedOperationException();
      
      if (val instanceof Integer)
      {
         // Duplicates are refused: an Integer already present returns false and leaves the bag
         // unchanged.
         if (findObject(val) == -1)
         {
            // The bag and m_elements grow together; the null slot keeps the element list aligned
            // with the bag index by index.
            m_bag.add(val, 0); 
            m_elements.add(null);
            return true;
         }
         else
         {
            // if an object with the same name already exists, we simply do not
            // add it
            return false;
         }
      }

      else
      {
         // Non-Integer values, including null, are never added; they return false and are only
         // logged at debug level.
         if (LOG.isDebugEnabled())
         {
            LOG.debug("add(): invalid type; val = " + val);
         }

         return false;
      }

   }

   /**
    * Removes the object with the same value from this collection.
    * 
    * @param val Integer the value of the object to be removed.
    * @return boolean True if successful, false otherwise.
    */
   public boolean remove(Integer val)
   {
      return super.remove(val);
   }

   @Override
   protected Integer createCollectionObject( int idx )
   {
      // NOTE: the int property may have been serialized as a string. Such a
      //       string (only digits) is converted back to Integer.
      Integer ret;
      Object prop = m_bag.get( idx );
      if ( prop instanceof Integer )
      {
         ret = (Integer)prop;
      }
      else if ( prop instanceof String )
      {
         // A digit-only string converts back, e.g. "42" gives 42; a non-numeric string makes
         // valueOf throw NumberFormatException.
         ret = Integer.valueOf( (String)prop );
      }
      else
      {
         LOG.error( "Encountered unexpected value type." );
         throw new SDKRuntimeException.Unexpected();
      }
      return ret;
   }
   
   private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps");
}
