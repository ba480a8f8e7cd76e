package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of StringProps Represents a set of string properties backed by a PropertyBag
 */

public class StringProps extends AbstractSDKSet
   implements IStringProps
{

   
   public StringProps(PropertyBag bag)
   {
      // StringProps are not default to be readonly
      super( bag, PropertyIDs.SI_TOTAL, false );
   }

   /**
    * Same as the one-argument constructor, but lets the caller make the set read-only, in which
    * case add throws.
    */
   public StringProps(PropertyBag bag, boolean readonly)
   {
      super( bag, PropertyIDs.SI_TOTAL, readonly );
   }
   @Override
   protected Object createCollectionObject( int idx )
   {
      Object prop = m_bag.get( idx );
      // A null entry throws; any other type becomes its string form, e.g. an Integer 7 becomes
      // "7".
      if ( prop == null )
      {
         throw new SDKRuntimeException.Unexpected();
      }
      else
      {
         return String.valueOf( prop );
      }
   }

   /**
    * Adds an object to the StringProps collection.
    * 
    * @param val the object to be added in the StringProps collection.
    * @return boolean True if successful, false otherwise.
    */
   public boolean add(Object val)
   {
      // A read-only set rejects add with an exception instead of returning false.
      if(getReadOnly())
         throw new UnsupportedOperationException();
      
      if (val instanceof String)
      {
         // Duplicates are refused: a String already present returns false and leaves the bag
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
         // Non-String values, including null, are never added; they return false and are only
         // logged at debug level.
         if (LOG.isDebugEnabled())
         {
            LOG.debug("add(): invalid type; val = " + val);
         }

         return false;
      }
   }

   /**
    * Removes the object with the same name from this collection.
    * 
    * @param val String contains the value of the object to be removed.
    * @return boolean True if successful, false otherwise.
    */
   public boolean remove(String val)
   {
      return super.remove(val);
   }
   
   private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.StringProps");
}
