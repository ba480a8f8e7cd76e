package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.corba.generic.container.proxy.GenericContainerProxyFactory;
import com.torvevia.corba.generic.container.proxy.IGenericContainerProxy;
import com.torvevia.corba.generic.container.proxy.IWorkEntityProxy;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.MaxConnectionException;
import com.torvevia.corba.generic.container.proxy.WorkEntitySpec;
import com.torvevia.corba.generic.container.proxy.internal.AbstractGenericContainerProxy;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerListener;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Connects the SDK to one work entity through a generic container proxy. Only the scheme,
 * deployment type, server key and security session are serialized. The container and work entity
 * proxies are transient and are rebuilt from the server key in readObject.
 */
public abstract class AbstractServerConnector implements IServerConnector, IServerListener, Destroyable
{
   private final static String CLIENT_SERVER_MODES = "ClientServerModes"; //$NON-NLS-1$

   private final static String CLIENT_SERVER_GROUPS = "ClientServerGroups"; //$NON-NLS-1$

   private final static String CLIENT_SERVER_MODE = "ClientServerMode"; //$NON-NLS-1$

   private final static String CLIENT_SERVER_GROUP = "ClientServerGroup"; //$NON-NLS-1$

   /** Internal logger */
   private static final ILogger LOGGER = LoggerFactory.getLogger(AbstractServerConnector.class);

   /** Serial UID */
   private static final long serialVersionUID = 1L;

   /** Generic Container itself */
   private transient IGenericContainerProxy genericContainer;

   /** TriCORBA entity */
   // TODO this object contains interface to some entity implementation (not necessary
   // implemented on remote side; for example, it can be implemented on client
   // side)
   // If this object does not implement IRemoteBase or IServiceBase core services can fail (dispose, getWorkEntitySpec, ...)
   // problem is, that some of these objects (which actually use TriCO invocation to server) are serializable
   // and some of these objects (which do not implement any TriCO-specific interface, because implementation is on
   // client-side)
   // should be serializable too
   // this should be fixed; it is not necessary to have two 'is-a' relationships (IRemoteBase, Serializable)
   // to remote (and possibly serializable) objects
   private transient IWorkEntityProxy workEntityProxy;

   private IScheme scheme;

   private String deploymentType;

   private ServerKey serverKey;

   private ISecuritySession securitySession;

   /**
    * @see com.torvevia.sdk.core.server.internal.corba.IServerConnector#init(com.torvevia.sdk.core.session.scheme.IScheme,
    *      com.dranetor.sdk.occa.security.internal.ISecuritySession, com.torvevia.sdk.core.server.IServerContext)
    */
   public ServerKey init(IScheme aScheme, ISecuritySession aSecuritySession, IServerContext aServerContext)
   {

      // perform initial validations
      Check.isNotNull(aServerContext, "aServerContext"); //$NON-NLS-1$

      if (LOGGER.isEnabled(Level.DEBUG))
         LOGGER.log(Level.DEBUG, "AbstractServerConnector.init()"); //$NON-NLS-1$

      // Concurrent init calls on one connector run one at a time. The listener is registered on
      // every call, even when the connector is already initialized.
      synchronized (this)
      {

         // server context is listened to, because some Corba-specific properties are required
         // to be sent to server within context for use in server
         aServerContext.addServerListener(this);

         // A repeated init returns the key from the first call and ignores the new scheme and
         // security session.
         if (this.getWorkSessionProxy() != null)
         {

            // already initialized
            return this.serverKey;

         }

         try
         {

            this.scheme = aScheme;
            this.securitySession = aSecuritySession;
            // A null key means a new work entity is created. Otherwise the key holds a serialized
            // session proxy to reuse.
            this.serverKey = (ServerKey)aServerContext.getValue("server.key");

            // Falls back to "DEFAULT" when the context gives no deployment type; the inproc branch
            // of createGenericContainerProxy uses it to pick a container.
            if (null == aServerContext.getValue(IServerContext.DEPLOYMENT_TYPE.getName()))
               deploymentType = "DEFAULT";
            else
               deploymentType = (String)aServerContext.getValue(IServerContext.DEPLOYMENT_TYPE.getName());

            // Must follow the assignments above, because createGenericContainerProxy reads scheme,
            // securitySession and deploymentType.
            this.genericContainer = this.createGenericContainerProxy();

            if (this.serverKey == null)
            {

               if (LOGGER.isEnabled(Level.DEBUG))
                  LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): serverKey = null");
               // server key is not specified
               // client wants to create a new work entity

               // create work entity specification
               WorkEntitySpec spec = this.createSpec();

               // The modes list is sent only when a groups list is present.
               if (spec.getServerGroups() != null)
               {
                  // put available server groups and modes to server context, so these can be sent to server
                  // within context
                  aServerContext.setValue(CLIENT_SERVER_GROUPS, AbstractGenericContainerProxy.serializeIntegerList(spec
                        .getServerGroups()));
                  aServerContext.setValue(CLIENT_SERVER_MODES, AbstractGenericContainerProxy.serializeIntegerList(spec
                        .getServerModes()));
               }

               // The selected group and mode are read from spec only after this call.
               this.workEntityProxy = this.genericContainer.getEntityProxy(spec, this.getWorkSessionProxyType());

               // put really selected server group and server mode to server context, so these can be sent to server
               // within context
               aServerContext.setValue(CLIENT_SERVER_GROUP, spec.getSelectedServerGroup());
               aServerContext.setValue(CLIENT_SERVER_MODE, spec.getSelectedServerMode());

               if (LOGGER.isEnabled(Level.DEBUG))
               {
                  if (this.workEntityProxy != null)
                  {
                     LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): workEntityProxy = "
                           + this.workEntityProxy.getClass());
                  }
                  LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): workEntityProxy = " + this.workEntityProxy);
               }

               // Only a session entity gets a server key. For any other entity serverKey stays
               // null, and init returns null.
               if (this.workEntityProxy.isSession())
               {

                  // get serialized session proxy
                  String serializedSessionProxy = this.genericContainer
                        .getSerializedSessionProxy((IWorkSessionProxy)this.workEntityProxy);
                  // The same ServerKey instance is returned to the caller and handed to the
                  // listener, so later updates change the caller's key.
                  this.serverKey = new ServerKey(serializedSessionProxy);

                  // register listener for getting serialized session proxy in future time
                  // one important task of this listener is to change reference to serialized session proxy
                  // within serverKey, on every change of session object; therefore it is important to have
                  // reference to serverKey within listener
                  ((IWorkSessionProxy)this.workEntityProxy).addProxyUpdatedListener(new CorbaProxyListener(
                        this.serverKey));

               }

            }
            else
            {

               if (LOGGER.isEnabled(Level.DEBUG))
                  LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): serverKey = " + this.serverKey); //$NON-NLS-1$

               // serialized session proxy is specified as server key
               // client wants to reuse an existing work entity

               // reuse work entity using deserialized session proxy
               this.workEntityProxy = this.genericContainer.getSessionProxy(this.serverKey.toExternalForm(),
                     new CorbaProxyListener(this.serverKey));

               if (LOGGER.isEnabled(Level.DEBUG))
               {
                  if (this.workEntityProxy != null)
                  {
                     LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): workEntityProxy = "
                           + this.workEntityProxy.getClass());
                  }
                  LOGGER.log(Level.DEBUG, "AbstractServerConnector.init(): workEntityProxy = " + this.workEntityProxy);
               }
               // get work entity specification (from current workEntityProxy) and
               // put server group and server mode into server context, so these can be propagated to server
               // within context
               WorkEntitySpec spec = this.workEntityProxy.getWorkEntitySpec();
               // Here the spec comes from the reused entity, so its own group and mode are sent
               // rather than selected ones.
               aServerContext.setValue(CLIENT_SERVER_GROUP, spec.getServerGroup());
               aServerContext.setValue(CLIENT_SERVER_MODE, spec.getServerMode());
               // As in the new-entity branch, the lists are stored serialized, and here each one
               // only when it is non-null.
               if (spec.getServerGroups() != null)
                  aServerContext.setValue(CLIENT_SERVER_GROUPS, AbstractGenericContainerProxy.serializeIntegerList(spec
                        .getServerGroups()));
               if (spec.getServerModes() != null)
                  aServerContext.setValue(CLIENT_SERVER_MODES, AbstractGenericContainerProxy.serializeIntegerList(spec
                        .getServerModes()));
            }

         }
         catch (OCAFrameworkException.ServiceConnection e)
         {

            // A MaxConnectionException cause is reported separately, so callers can tell a full
            // server from other connection failures.
            if (e.getCause() instanceof MaxConnectionException)
            {
               throw ExceptionBuilder.make(CommunicationException.MaxConnectionReachedException.class, e);
            }
            else
            {
               throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
            }

         }
         catch (Exception e)
         {

            // Every other failure, runtime ones included, is wrapped as UnexpectedServerException.
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);

         }

         return this.serverKey;

      }

   }

   // create specification required for creation of work entity and creation/reuse of generic container proxy
   protected abstract WorkEntitySpec createSpec();

   protected final IScheme getScheme()
   {
      return this.scheme;
   }

   protected final ISecuritySession getSecuritySession()
   {
      return this.securitySession;
   }

   /**
    * @return WorkEntitySpec
    */
   public final WorkEntitySpec getWorkEntitySpec()
   {

      return this.workEntityProxy.getWorkEntitySpec();

   }

   /**
    * Picks the proxy by scheme name suffix. ".occa" gives a remote proxy bound to the security
    * session, ".inproc" gives an in-process proxy for the deployment type's container, and any
    * other suffix returns null.
    */
   private IGenericContainerProxy createGenericContainerProxy()
   {

      try
      {

         IGenericContainerProxy genProxy = null;

         if (this.scheme.getName().endsWith(".occa"))
         {

            genProxy = GenericContainerProxyFactory.getRemoteProxy(this.securitySession);

         }
         else if (scheme.getName().endsWith(".inproc"))
         {

            // The holder is declared @Singleton, and its containers are keyed by client descriptor
            // rather than by connector.
            InprocContainerHolder containerHolder = Core.create(InprocContainerHolder.class);
            genProxy = GenericContainerProxyFactory.getInprocProxy(containerHolder.getContainer(deploymentType));

         }

         return genProxy;

      }
      catch (Exception e)
      {

         throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);

      }

   }

   /**
    * Returns the work entity proxy, which is null until init succeeds; init uses that null as its
    * not-yet-initialized test.
    */
   protected final IWorkEntityProxy getWorkSessionProxy()
   {
      return this.workEntityProxy;
   }

   protected abstract Class<?> getWorkSessionProxyType();

   /**
    * Rewrites the shared ServerKey in place, so every holder of the key sees the new serialized
    * proxy. The entity must be a session proxy for the cast to succeed.
    */
   protected final void updateServerKey()
   {

      try
      {

         // if internal session object (serialized) is changed, server key is updated as well
         String serializedSessionProxy = this.genericContainer
               .getSerializedSessionProxy((IWorkSessionProxy)this.getWorkSessionProxy());
         serverKey.setExternalForm(serializedSessionProxy);

      }
      catch (Exception e)
      {

         throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);

      }

   }

   /**
    * Context changes are ignored.
    */
   public void serverContextChanged(String name, Object oldValue, Object newValue)
   {
   }

   /**
    * After the fields are restored, the transient proxies are rebuilt by reusing the session named
    * by the server key. With no key, both proxies stay null.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
   {
      stream.defaultReadObject();

      if (this.serverKey != null)
      {
         try
         {
            if (LOGGER.isEnabled(Level.DEBUG))
               LOGGER.log(Level.DEBUG, "AbstractServerConnector.readObject(): serverKey = " + this.serverKey);
            // Must run after defaultReadObject, because it reads scheme, securitySession and
            // deploymentType.
            this.genericContainer = this.createGenericContainerProxy();

            this.workEntityProxy = this.genericContainer.getSessionProxy(this.serverKey.toExternalForm(),
                  new CorbaProxyListener(this.serverKey));
            if (LOGGER.isEnabled(Level.DEBUG))
            {
               if (this.workEntityProxy != null)
                  LOGGER.log(Level.DEBUG, "AbstractServerConnector.readObject(): workEntityProxy = "
                        + workEntityProxy.getClass());
               LOGGER.log(Level.DEBUG, "AbstractServerConnector.readObject(): workEntityProxy = " + workEntityProxy);
            }
         }
         catch (Exception e)
         {
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
         }
      }
   }

   private void writeObject(ObjectOutputStream stream) throws IOException
   {
      stream.defaultWriteObject();
   }

   /**
    * Disposes the work entity only if init created or reused one; a failure is rethrown as
    * CoreException.
    */
   public final void destroy()
   {

      if (this.getWorkSessionProxy() != null)
      {

         try
         {

            this.getWorkSessionProxy().dispose();

         }
         catch (Exception e)
         {

            throw new CoreException(e);

         }

      }

   }

   /**
    * Always reports valid; no connection state is checked.
    */
   public boolean isValid()
   {
      return true;
   }

}
