/*
 * Wraps a delegate server context and forwards value, session, key and listener calls to it, and
 * adds an IServerConnector chosen by name from the delegate's values. init must run first: it
 * stores the delegate, creates and initialises the connector, then writes the key the connector
 * returns back as "server.key". getAdapter is answered by the connector rather than the delegate,
 * and destroy tears down both.
 */
package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerListener;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

/**
 * Server context that delegates to another context and owns the {@link IServerConnector} used for the connection.
 */
public class CorbaServerContext implements IServerContext, Destroyable
{

   private static final long serialVersionUID = 1L;

   private IServerContext delegate;

   private IServerConnector serverConnector;

   final void init(final IServerContext serverContext, final IScheme scheme, final ISecuritySession securitySession)
   {

      Check.isNotNull(serverContext, "serverContext"); //$NON-NLS-1$

      final String deploymentType;
      this.delegate = serverContext;

      // A missing deployment type falls back to "DEFAULT", the same default the connector applies
      // when it reads this context.
      if (null == serverContext.getValue(IServerContext.DEPLOYMENT_TYPE.getName()))
         deploymentType = "DEFAULT";
      else
         deploymentType = (String)serverContext.getValue(IServerContext.DEPLOYMENT_TYPE.getName());

      if (serverContext.getValue(IServerConnector.KEY) instanceof String)
      {

         // The connector is looked up by deployment type and connector name joined with a colon;
         // for deploymentType "DEFAULT" and connector value "x" the qualifier is named
         // "DEFAULT:x".
         final Qualifier qualifier = Qualifiers.named(deploymentType + ':'
               + (String)serverContext.getValue(IServerConnector.KEY));
         this.serverConnector = Core.create(IServerConnector.class, qualifier);

         // The delegate was assigned above, so the setValue call below already reaches it; a
         // connector such as AbstractServerConnector reads "server.key" from this same context to
         // decide between reusing and creating a work entity.
         final ServerKey serverKey = this.serverConnector.init(scheme, securitySession, serverContext);
         this.setValue("server.key", serverKey);
      }
      else
      {

         // Reached when the connector entry is absent or is not a String.
         throw new CoreException("Unable to create IServerConnector instance: no connector parameter provided");

      }

   }

   public final ISession getSession()
   {
      return this.delegate.getSession();
   }

   public final ServerKey getServerKey()
   {
      return this.delegate.getServerKey();
   }

   public final Object getValue(final String key)
   {
      return this.delegate.getValue(key);
   }

   public final void setValue(final String key, final Object value)
   {
      this.delegate.setValue(key, value);
   }

   public final Iterator<String> getValueKeys()
   {
      return this.delegate.getValueKeys();
   }

   public final void addServerListener(final IServerListener serverListener)
   {
      this.delegate.addServerListener(serverListener);
   }

   public final void removeServerListener(final IServerListener serverListener)
   {
      this.delegate.removeServerListener(serverListener);
   }

   public final <T> T getAdapter(final Class<T> adapterType)
   {
      return this.serverConnector.getAdapter(adapterType);
   }

   /**
    * 
    * @see com.torvevia.sdk.core.model.Destroyable#destroy()
    */
   public final void destroy()
   {

      if (this.delegate instanceof Destroyable)
         ((Destroyable)this.delegate).destroy();
      if (this.serverConnector instanceof Destroyable)
         ((Destroyable)this.serverConnector).destroy();

   }

}
