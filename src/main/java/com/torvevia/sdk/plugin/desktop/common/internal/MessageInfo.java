package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IMessageInfo;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * The implementation of MessageInfo
 * 
 */
public class MessageInfo
   implements IMessageInfo
{
   /**
    * MessageInfo Constructor that takes a PropertyBag
    * 
    * @param bag The PropertyBag you want to initialize the MessageInfo with
    */
   public MessageInfo(PropertyBag bag)
   {
      // Substrings start unset and are built on first request.
      m_bag = bag;
      m_substrings = null;
   }

   /**
    * Gets the SI_RESOURCE_ID for this piece of MessageInfo
    * 
    * @return int ID of the resource, matches a key in the message catelog
    */
   public int getResourceID()
   {
      return m_bag.getInt(PropertyIDs.SI_RESOURCE_ID);
   }

   /**
    * Gets the substrings for this MessageInfo object
    * 
    * @return List Returns the substrings, which matches up to the IDto_substitute in the
    *         message catalog.
    */
   public List<String> getSubStrings()
   {
      // The SubStrings wrapper is built once and cached, so later calls return the same object.
      if (m_substrings == null)
      {
         PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_SUBST_STRINGS);
         if (bag == null)
         {
            // With no SI_SUBST_STRINGS entry, an empty one is added, so merely reading the
            // substrings can change the underlying bag.
            bag = m_bag.addPropertyBag(PropertyIDs.SI_SUBST_STRINGS, null).getPropertyBag();
         }
         m_substrings = new SubStrings(bag);
      }
      return m_substrings;
   }

   /**
    * Gets the SI_STATUS for this MessageInfo This property specifies the display status of the
    * reported.
    * 
    * @return CeMessageDisplayStatus returns the CeMessageDisplayStatus for this MessageInfo
    */
   public IMessageInfo.CeMessageDisplayStatus getDisplayStatus()
   {
      int status = m_bag.getInt(PropertyIDs.SI_STATUS);
      // SI_STATUS values 0, 1 and 2 map to INFO, WARNING and ERROR. Any other value is logged as a
      // warning and treated as INFO instead of failing.
      switch (status)
      {
         case MessageInfo.CE_MESSAGESTATUS_INFO:
            return IMessageInfo.CeMessageDisplayStatus.INFO;
         case MessageInfo.CE_MESSAGESTATUS_WARNING:
            return IMessageInfo.CeMessageDisplayStatus.WARNING;
         case MessageInfo.CE_MESSAGESTATUS_ERROR:
            return IMessageInfo.CeMessageDisplayStatus.ERROR;
         default:
            LOG.warn("getDisplayStatus: SI_STATUS has an unexpected value, return CeMessageDisplayStatus.INFO");
            return CeMessageDisplayStatus.INFO;

      }

   }

   /**
    * Gets the SI_DISPLAY_OPTION for this MessageInfo This property tells the viewer how to display
    * the message.
    * 
    * @return CeMessageDisplayOption returns the CeMessageDisplayOption for this MessageInfo
    */
   public IMessageInfo.CeMessageDisplayOption getDisplayOption()
   {
      int mode = m_bag.getInt(PropertyIDs.SI_DISPLAY_OPTION);
      // SI_DISPLAY_OPTION values 0, 1 and 2 map to ALWAYS, SERVER_IS_RUNNING and
      // SERVER_IS_STOPPED. Unknown values fall back to ALWAYS with a warning.
      switch (mode)
      {
         case MessageInfo.CE_SHOW_MESSAGE_ALWAYS:
            return CeMessageDisplayOption.ALWAYS;
         case MessageInfo.CE_SHOW_MESSAGE_IF_RUNNING:
            return CeMessageDisplayOption.SERVER_IS_RUNNING;
         case MessageInfo.CE_SHOW_MESSAGE_IF_STOPPED:
            return CeMessageDisplayOption.SERVER_IS_STOPPED;
         default:
            LOG.warn("getDisplayOption: SI_DISPLAY_OPTION has an unexpected value, return CeMessageDisplayOption.ALWAYS");
            return CeMessageDisplayOption.ALWAYS;
      }

   }

   /**
    * Instance PropertyBag for handling everything
    */
   PropertyBag m_bag;

   /**
    * lazily created list of substrings
    */

   SubStrings m_substrings;

   /**
    * constant value for alwaysDisplay (CeMessageDisplayOption)
    */
   private static final int CE_SHOW_MESSAGE_ALWAYS = 0x00000000;

   /**
    * constant value for showMessageIfRunning (CeMessageDisplayOption)
    */
   private static final int CE_SHOW_MESSAGE_IF_RUNNING = 0x00000001;

   /**
    * constant value for showMessageIfStopped (CeMessageDisplayOption)
    */
   private static final int CE_SHOW_MESSAGE_IF_STOPPED = 0x00000002;

   /**
    * constant value for messagestatus_info (CeMessageDisplayStatus)
    */
   private static final int CE_MESSAGESTATUS_INFO = 0x00000000;

   /**
    * constant value for messagestatus_warning (CeMessageDisplayStatus)
    */
   private static final int CE_MESSAGESTATUS_WARNING = 0x00000001;

   /**
    * constant value for messagestatus_error (CeMessageDisplayStatus)
    */
   private static final int CE_MESSAGESTATUS_ERROR = 0x00000002;

   private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.MessageInfo");
}
