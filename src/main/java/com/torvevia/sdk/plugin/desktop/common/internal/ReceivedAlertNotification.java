/*
 * Wraps the property bag of one received alert and exposes its ID and read flag; setMarkedAsRead
 * writes into that same bag.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotification;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * IReceivedAlertNotification implementation. Represents a read alert notification for a user.
 * 
 */
public class ReceivedAlertNotification implements IReceivedAlertNotification
{
   /**
    * Package-private, so instances come from ReceivedAlertNotifications.get, which passes the
    * found bag.
    */
   ReceivedAlertNotification(PropertyBag b)
   {
      m_bag = b;
   }
    
   public boolean isMarkedAsRead()
   {
      return m_bag.getBoolean(PropertyIDs.SI_MARKED_AS_READ);
   }

   public void setMarkedAsRead(boolean val)
   {
      m_bag.setProperty(PropertyIDs.SI_MARKED_AS_READ, val);
   }
   
   public int getID()
   {
      return m_bag.getInt(PropertyIDs.SI_ID);
   }

   private PropertyBag m_bag;
}
