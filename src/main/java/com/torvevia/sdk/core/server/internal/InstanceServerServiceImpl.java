/*
 * Creates, caches, looks up and destroys wrapped servers held in a core context. createServer
 * first tries the server cached under the "server.key" parameter. On a miss it creates a server
 * named after the session scheme and wraps it in InstanceServer. It then merges the caller's
 * parameters with context values, initializes the server, and stores it in the core context's
 * shared data under a ContextParam built from the server key ID. retrieveServer reads that entry
 * and destroyServer removes it, so all three must build the key the same way.
 */
package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.AssertException;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.internal.service.CoreContextOwner;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.IServerService;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A default implementation of the {@link IServerService} ...
 * Warning: This implementation is tightly coupled with the
 * {@link InstanceServer} implementation...
 */
public class InstanceServerServiceImpl implements IServerService {

    /** logger for the class */
    private static final ILogger LOGGER = LoggerFactory.getLogger(InstanceServerServiceImpl.class);

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerService#createServer(
     * 		com.torvevia.sdk.core.context.IContext,java.util.Map,
     * 		com.torvevia.sdk.core.server.IServerService.InitHandler[])
     */
    public final IServer createServer(IContext ctx, Map<String,Object> serverParameters, InitHandler... handlers) {
        CoreContext coreCtx = getCoreContext(ctx);
        IServer server = null;
        ServerKey serverKey = null;
        if (serverParameters != null) {
            serverKey = (ServerKey) serverParameters.get("server.key");
            // A null or unknown key gives null here, which leads into creation; a server found
            // here is returned as is, without init or handlers running again.
            server = retrieveServer(coreCtx, serverKey);
        }

        if (server == null) {
            // No server found, We have to create it !

            // read parameters from context...
            Locale locale = (Locale) CoreContext.getSharedData(coreCtx, ContextParams.LOCALE);
            IScheme scheme = (IScheme) CoreContext.getSharedData(coreCtx, IScheme.KEY);
            // Session, client type and deployment type are read through ctx itself, while locale,
            // scheme and pvl are read through coreCtx.
            ISession session = (ISession) CoreContext.getSharedData(ctx, IScheme.SESSION);
            String defaultClientType = (String) CoreContext.getSharedData(ctx, IScheme.CLIENT_TYPE);
            String deploymentType = (String) CoreContext.getSharedData(ctx, IServerContext.DEPLOYMENT_TYPE);
            Locale pvl = (Locale) CoreContext.getSharedData(coreCtx, ContextParams.PVL);

            // create the server instance and wrap it...
            server = Core.create(IServer.class, Qualifiers.named(scheme.getName()));
            // Wrapping makes init send the instance-opening request and destroy send the closing
            // one, unless the parameters switch that off.
            server = new InstanceServer(server);

            // forge parameters now ...
            Map<String, Object> serverOptions = new HashMap<String, Object>();
            if (serverParameters != null) {
                // Caller parameters are copied first, so the puts below override them; client.type
                // is the exception, since it is only defaulted when absent.
                serverOptions.putAll(serverParameters);
            }
            // Locale is put even when null, replacing any locale the caller supplied, whereas pvl
            // only replaces when known.
            serverOptions.put("locale", locale);
            // fill the pvl when it is known
            if (pvl!=null)
                serverOptions.put("pvl", pvl);

            if (!serverOptions.containsKey("client.type")) {
                serverOptions.put("client.type", defaultClientType);
            }
            serverOptions.put(IServerContext.DEPLOYMENT_TYPE.getName(), deploymentType);
            // Connector, scheme and session entries always override caller values.
            serverOptions.put("sdk.core.server.connector", "InstanceManagement");
            serverOptions.put("session.scheme", scheme);
            serverOptions.put("session", session);

            // init server and fill server context
            IServerResponse initResponse = server.init(serverOptions);
            // The key is read back from the server context after init; if the caller passed a
            // server.key, InstanceServer skips the instance request, but the delegate must still
            // expose a key here.
            serverKey = (ServerKey) server.getServerContext().getValue("server.key");
            if (serverKey == null) {
                LOGGER.log(Level.FATAL, "No server key!");
                // Without a key the server could never be found again, so creation fails rather
                // than return it.
                throw ExceptionBuilder.make(AssertException.class);
            }
            // save the server instance for future use..
            ContextParam siParam = new ContextParam(IServer.class, serverKey.getID(), String.class);
            // A later server with the same key ID replaces this entry.
            coreCtx.getSharedData().put(siParam, server);

            // call handlers
            if (handlers != null) {
                for (InitHandler initHandler : handlers) {
                    if (initHandler != null) {
                        // initResponse may be null, for example when instance handling is off;
                        // handlers receive it as is, and null handler entries are skipped.
                        initHandler.initDone(initResponse);
                    }
                }
            }
        }
        return server;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerService#retrieveServer(
     *					com.torvevia.sdk.core.context.IContext,
     * 					com.torvevia.sdk.core.server.ServerKey) 
     */
    public final IServer retrieveServer(IContext ctx, ServerKey serverKey) {
        CoreContext coreCtx = getCoreContext(ctx);
        IServer server = null;
        if (serverKey != null) {
            // retrieve the server instance from the context if possible ...
            ContextParam siParam = new ContextParam(IServer.class, serverKey.getID(), String.class);
            // Gives null when the key is null or nothing is stored under its ID.
            server = (IServer) coreCtx.getSharedData().get(siParam);
        }
        return server;
    }


    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerService#destroyServer(
     * 				com.torvevia.sdk.core.context.IContext,
     * 		com.torvevia.sdk.core.server.ServerKey)
     */
    public final void destroyServer(IContext ctx, ServerKey serverKey) {
        // Server key must not be null here !
        Check.isNotNull(serverKey, "serverKey");
        //
        CoreContext coreCtx = getCoreContext(ctx);
        ContextParam siParam = new ContextParam(IServer.class, serverKey.getID(), String.class);
        // The entry is removed before destroy, so it is gone even if destroy throws; an absent
        // entry gives null and nothing is destroyed.
        IServer server = (IServer) coreCtx.getSharedData().remove(siParam);
        // Destroy that server if it is 'destroyable' ...
        if (server instanceof Destroyable) {
            ((Destroyable) server).destroy();
        }
    }


    /**
     * Helper to retrieve the CoreContext from the base context
     * 
     * @param ctx context
     * @return the core context
     */
    private CoreContext getCoreContext(IContext ctx) {
        // Only contexts that own a CoreContext are accepted; any other context, null included,
        // fails with AssertException.
        if (ctx instanceof CoreContextOwner) {
            return ((CoreContextOwner) ctx).getCoreContext();
        }
        throw ExceptionBuilder.make(AssertException.class);
    }

}
