/*
 * Wraps a property bag holding an ID, a plain description and a nested bag of descriptions looked
 * up by Locale. Accessors read straight from the wrapped bag. assumeProperties copies the three
 * description properties into a caller's bag and then switches to that bag, so later reads go to
 * it. getDescription(Locale) reports both a missing locale bag and any failed lookup as
 * PropertyNotFound.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IIdMLDescription;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * IdMLDescription is a wrap of PropertyBag that handles the ID and ML Description
 * @see com.torvevia.sdk.plugin.desktop.common.IIdMLDescription for detailed interface
 */
public class IdMLDescription extends IdDescriptionPair
   implements IIdMLDescription
{

   /**
    * Constructor. Wrap this bag.
    * @param bag PropertyBag to wrap.
    */
   public IdMLDescription(PropertyBag bag)
   {
      super(bag);
   }
    
   @Override
   public int getID()
   {
      return m_bag.getInt(PropertyIDs.SI_ID);
   }

   @Override
   public String getDescription()
   {
      return m_bag.getString(PropertyIDs.SI_DESCRIPTION);
   }

   public void assumeProperties(IProperties props)
   {
      copyProperty(PropertyIDs.SI_ID, props);
      copyProperty(PropertyIDs.SI_DESCRIPTION, props);
      copyProperty(PropertyIDs.SI_ML_DESCRIPTION, props);
      // The copies must come first, because copyProperty reads from the old bag; the cast needs
      // props to be a PropertyBag.
      m_bag = (PropertyBag)props;
      
      return;
   }

   @Override
   public String getDescription(Locale reqLocale)
      throws SDKException
   {
      PropertyBag mlbag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
      if (mlbag == null)
      {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
      }

      // Any exception from the lookup is logged and rethrown as PropertyNotFound, so callers
      // handle one failure type.
      try
      {
         return mlbag.getString( reqLocale );
      }
      catch (Exception e)
      {
         if (LOG.isErrorEnabled())
         {
            LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + e.getMessage() , e);
         }
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
      }      
   }

   private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.IdMLDescription");
}
