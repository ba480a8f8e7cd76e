package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotification;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Iterator;
import java.util.Set;

/**
 * IReceivedAlertNotifications implementation.
 * Represents the set of alert notifications that have been received by a user (ObjectRelatives child).
 *
 */
public class ReceivedAlertNotifications extends AttributedObjectRelatives<IReceivedAlertNotification>
   implements IReceivedAlertNotifications
{
   /**
    * Returns the set of IDs of the notifications received by a user.
    * @return Set (of ints) the ids.
    */
   public Set<Integer> getRecipientIDs() 
   {
      return super.getIDs();
   }
    
   /**
    * Gets an IReceivedAlertNotification specified by ID.
    * @param id int the id of the notification you want.
    * @return IReceivedAlertNotification the notification object.
    */
   public IReceivedAlertNotification get( int id )
   {
      // Returns null for an unknown ID; each hit builds a new wrapper over the stored bag.
      PropertyBag b = getPropertyBag(id);
      if (b == null)
      {
         return null;
      }
      return new ReceivedAlertNotification(b);
   }

   /**
    * Gets an IReceivedAlertNotification with the given ID, null is returned if the ID is not found.
    * @param id the ID to find
    * @return the IReceivedAlertNotification
    */
   protected IReceivedAlertNotification getItem(int id)
   {
      return get( id );
   }

   /**
    * Returns false when no notification has the ID.
    */
   public boolean remove(int id)
   {
      // linear search for the first notification with the given ID
      Iterator<IReceivedAlertNotification> i = iterator();
      // Stops at the first match, so at most one entry is removed. Removal goes through the
      // iterator so the walk stays valid.
      while (i.hasNext())
      {
         IReceivedAlertNotification item = i.next();
         if (item.getID() == id)
         {
            i.remove();
            return true;
         }
      }
      return false;
   }
}
