package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerRequestHandler;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.ITechnicalResponseHandler;
import com.torvevia.sdk.core.server.ITraceRequest;
import com.torvevia.sdk.core.server.Synchronized;
import com.torvevia.sdk.core.server.internal.debug.DebugHandler;
import com.torvevia.sdk.core.server.internal.debug.ServerContextInfoExtractor;
import com.torvevia.sdk.core.session.ISession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contains a generic server implementation.
 */
public abstract class AbstractServer implements IServer
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(AbstractServer.class);
    private static final long serialVersionUID = 1L;

    private IServerContext serverContext;
    private List<ITechnicalResponseHandler> techincalResponseHandlers;
    private boolean handlerEnabled = true;
    private final DebugHandler debugHandler = new DebugHandler();

    /**
     * {@inheritDoc}
     */
    public final IServerResponse init(Map<String, Object> serverParameters)
    {
        try
        {
            final IServerContext newSrvCtx = createServerContext(serverParameters);
            // setServerContext accepts a context only once, so a second init on the same instance
            // fails that check.
            setServerContext(newSrvCtx);

            // Must follow setServerContext, because the debug handler is initialised from
            // getServerContext().
            this.debugHandler.init(getServerContext());

            getServerContext().setValue("sdk.core.server.handler", this.debugHandler);

            Object handlersProcessing = getServerContext().getValue("server.handlers.processing");

            // Only a Boolean under this key changes the flag. A missing value or any other type
            // leaves request handlers enabled.
            if (handlersProcessing instanceof Boolean)
            {
                handlerEnabled = (Boolean) handlersProcessing;
            }

            this.debugHandler.trace(new ITraceRequest()
            {
                private static final long serialVersionUID = 1L;

                public Object getTraceObject()
                {
                    return ServerContextInfoExtractor.getInfo(newSrvCtx);
                }

                public String getName()
                {
                    return "initServer";
                }
            }, null);

            // init always returns null, so callers must not expect a response object from it.
            return null;
        }
        catch (CommunicationException ce)
        {
            // CommunicationException passes through unchanged so its subclass and code survive.
            // Any other failure, including a ClassCastException from a wrongly typed "locale" or
            // "session" parameter, becomes UnexpectedServerException.
            throw ce;

        }
        catch (Exception e)
        {
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
    }

    /**
     * Creates a server context from the initialization parameters of the server.
     * 
     * @param serverParameters parameters used to create the server
     *           ：创建服务器的参数
     * @return a new server context.
     */
    protected IServerContext createServerContext(Map<String, Object> serverParameters)
    {
        // A null map is allowed and yields a context with null session and null locale.
        Locale locale = serverParameters == null ? null : (Locale) serverParameters.get("locale");
        ISession session = serverParameters == null ? null : (ISession) serverParameters.get("session");

        BasicServerContext srvCtx = new BasicServerContext(session, locale);

        if (serverParameters != null)
        {
            Iterator<Map.Entry<String, Object>> itProperties = serverParameters.entrySet().iterator();

            while (itProperties.hasNext())
            {
                Map.Entry<String, Object> entry = itProperties.next();
                // Every parameter, including locale and session, is also stored as a plain context
                // value readable through getValue.
                srvCtx.setValue(entry.getKey(), entry.getValue());
            }
        }
        return srvCtx;
    }

    /**
     * {@inheritDoc}
     */
    public final IServerResponse process(final IServerRequest request)
    {
        Check.isNotNull(request, "request");

        // Trace requests never reach doProcess, request handlers or technical response handlers,
        // and they return null.
        if (request instanceof ITraceRequest)
        {
            this.debugHandler.trace(request, null);
            return null;
        }
        else
        {
            // check if the execution needs to be synchronized
            boolean isSynchronized = true;
            // Synchronized is not @Inherited, so only an annotation on the request's own runtime
            // class counts. An annotation on a superclass or interface is ignored.
            final Synchronized synchro = request.getClass().getAnnotation(Synchronized.class);
            if (synchro != null && (Synchronized.Type.NO.equals(synchro.value())))
            {
                isSynchronized = false;
            }

            IServerResponse response;
            if (isSynchronized)
            {
                // Managing this threading issue, and ensuring that the synchronization is done only during the processing.
                synchronized (this)
                {
                    // The lock is this server instance. Requests marked NO skip it and can run
                    // alongside a locked request.
                    response = processIt(request);
                }
            }
            else
            {
                response = processIt(request);
            }
            return response;
        }
    }

    private IServerResponse processIt(IServerRequest request)
    {
        IServerRequestHandler handler = null;
        if (handlerEnabled)
        {
            try
            {
                // A handler is looked up per request by the request's class name. A failed lookup
                // is only logged at DEBUG, and processing continues without a handler.
                handler = Core.create(IServerRequestHandler.class, Qualifiers.named(request.getClass().getName()));
            }
            catch (CoreException e)
            {
                LOGGER.log(Level.DEBUG, "No handler for this request: " + request.getClass().getName());
            }
        }

        IServerResponse response;

        try
        {
            if (handler != null)
            {
                // An exception here aborts the request before doProcess runs.
                handler.beforeProcessing(getServerContext(), request);
            }
            // Processing the request and retrieving the response.
            response = doProcess(request);

            // Calling the debug handler with request and response.
            this.debugHandler.trace(request, response);

            if (handler != null)
            {
                handler.afterProcessing(getServerContext(), request, response);
            }
        }
        catch (CommunicationException ce)
        {
            throw ce;
        }
        catch (Exception e)
        {
            // Failures in the handlers, doProcess or tracing are all wrapped here, except
            // CommunicationException.
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }

        // notifying the technical response handler

        if (techincalResponseHandlers != null)
        {
            // This runs outside the try, so exceptions from technical response handlers propagate
            // unwrapped. A null response fails here once any handler is registered.
            ITechnicalResponse tr = response.getTechnicalResponse();
            for (ITechnicalResponseHandler trHandler : techincalResponseHandlers)
            {
                trHandler.handle(tr);
            }
        }
        return response;
    }

    /**
     * Sends a request to the server. This method will be called only by the {@link #process(IServerRequest)} method.
     * :将请求发送到服务器
     * @param request the request to simplified.
     *       \:简化请求的方法
     * @return the simplified response.
     *       :简化的回应
     */
    protected abstract IServerResponse doProcess(IServerRequest request);

    /**
     * {@inheritDoc}
     */
    public final IServerContext getServerContext()
    {
        return this.serverContext;
    }

    /**
     * Sets the server context associated to this server. This method can only be called one time.
     * Any modifications to the server context can be done on the object.
     * 
     * @param srvCtx server context to set.
     */
    protected final void setServerContext(IServerContext srvCtx)
    {
        // One-time assignment; any later call fails the check.
        Check.isTrue(this.serverContext == null, "serverContext");
        this.serverContext = srvCtx;
    }

    /**
     * Returns the debug handler associated to this server.
     * 
     * @return debug handler associated to this server.
     */
    protected final DebugHandler getDebugHandler()
    {
        return this.debugHandler;
    }

    /**
     * {@inheritDoc}
     */
    public final void registerTechnicalResponseHandler(ITechnicalResponseHandler handler)
    {
        if (this.techincalResponseHandlers == null)
        {
            // Created lazily, so null means no handler registered. Duplicates are kept, and each
            // registration is called once, in registration order.
            this.techincalResponseHandlers = new ArrayList<ITechnicalResponseHandler>();
        }
        this.techincalResponseHandlers.add(handler);
    }
}
