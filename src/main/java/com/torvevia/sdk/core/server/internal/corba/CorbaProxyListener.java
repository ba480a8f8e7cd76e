/*
 * Keeps a ServerKey in step with its session proxy. The listener holds the same ServerKey instance
 * the connector hands out, and each proxy-updated event overwrites that key's external form with
 * the newly serialized proxy, so holders of the key see the change without fetching it again.
 */
package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener;
import com.torvevia.corba.generic.container.proxy.ProxyUpdatedEvent;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.ServerKey;

/**
 * Proxy updated listener.
 * 
 * 
 */
public class CorbaProxyListener implements IProxyUpdatedListener
{

   private final ServerKey serverKey;

   /**
    * Constructor.
    * 
    * @param serverKey
    */
   public CorbaProxyListener(ServerKey serverKey)
   {
      Check.isNotNull(serverKey, "serverKey"); //$NON-NLS-1$
      this.serverKey = serverKey;
   }

   /**
    * @see com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener#onProxyUpdated(com.torvevia
    *      .corba.generic.container.proxy.ProxyUpdatedEvent)
    */
   public void onProxyUpdated(ProxyUpdatedEvent eventObject)
   {
      // Null events are ignored, leaving the key's current form unchanged.
      if (eventObject != null)
      {
         String serializedProxy = eventObject.getSerializedProxy();
         this.serverKey.setExternalForm(serializedProxy);
      }

   }

}
