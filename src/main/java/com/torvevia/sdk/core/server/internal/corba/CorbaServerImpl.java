/*
 * Builds the CORBA-backed server context and runs each request through a command chosen by the
 * request's class. createServerContext wraps the base context in a CorbaServerContext and
 * initialises it with the scheme and security session taken from the server parameters. doProcess
 * later executes commands against that context inside a trace scope and with an action ID set.
 */
package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.internal.AbstractServer;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.torvevia.sdk.utils.internal.ActionIDUtil;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.Map;

/**
 * Setup of the Corba server implementation, providing CORBA information about the CORBA server connection context.
 */
public class CorbaServerImpl extends AbstractServer implements Destroyable
{

   private static final long serialVersionUID = 1L;

   @Override
   protected final IServerContext createServerContext(final Map<String, Object> serverParameters)
   {

      final CorbaServerContext serverCtx = new CorbaServerContext();

      final IScheme scheme;
      scheme = (IScheme)serverParameters.get("session.scheme");

      final ISession session = (ISession)serverParameters.get("session");
      final IServerContext delegate = super.createServerContext(serverParameters);

      // Stays null when no session is supplied, and the null is passed on to the connector's init.
      ISecuritySession securitySession = null;

      if (null != session)
         securitySession = session.getAdapter(ISecuritySession.class);

      serverCtx.init(delegate, scheme, securitySession);

      return serverCtx;

   }

   // implementation of IServer interface
   public final IServerResponse doProcess(final IServerRequest request)
   {
      boolean setbySDK = false;
      Scope.Scoper scoper = null;
      try
      {

         scoper = TraceLog.XS.activation(false).scopeBuilder()
               .step("Webi SDK", "CorbaServerImpl.doProcess()")  //$NON-NLS-1$//$NON-NLS-2$
               .scope(request.getClass().getSimpleName());
         // Set action ID if it is the first entry point into the SDK
         String actionID = Context.Info.get().actionID();
         // An action ID already set by a caller is kept; only an empty or absent one is replaced,
         // and setbySDK records that so the finally block clears just the ID this call created.
         if (actionID == null || actionID.length() == 0)
         {
            actionID = ActionIDUtil.generateActionID();
            Context.Updater.get().setActionID(actionID);
            setbySDK = true;
         }

         // Commands are bound by the request's fully qualified class name, so a request class
         // a.b.FooRequest resolves the IServerCommand named "a.b.FooRequest".
         final IServerCommand cmd = Core.create(IServerCommand.class, Qualifiers.named(request.getClass().getName()));

         return cmd.execute(this.getServerContext(), request);

      }
      catch (final IManagedService.ManagedLogoffException e)
      {

         throw ExceptionBuilder.make(CommunicationException.InvalidSessionException.class, e);

      }
      finally{
         // scoper stays null if building the scope threw, so it is closed only when it was opened.
         if(scoper != null)
            scoper.close();
         if(setbySDK){
            Context.Updater.get().setActionID("");
         }
      }

   }

   /**
    * 
    * 
    * @see com.torvevia.sdk.core.model.Destroyable#destroy()
    */
   public final void destroy()
   {
      // Destroying the context in turn destroys its delegate and connector when they are
      // Destroyable.
      if (this.getServerContext() instanceof Destroyable)
         ((Destroyable)this.getServerContext()).destroy();
   }

}
