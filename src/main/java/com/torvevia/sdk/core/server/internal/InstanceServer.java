package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITechnicalResponseHandler;
import com.torvevia.sdk.core.server.internal.requests.CloseInstanceRequest;
import com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * A wrapper for an IServer implementation that makes sure the requests delegated to the server
 * are made in the context of a server instance: the instance is created in the init() method
 * (INIT_INSTANCE message) and removed in the destroy() method (CLOSE_INSTANCE message).
 */
public class InstanceServer implements IServer, Destroyable, Serializable {
    private static final long serialVersionUID = 1L;
    //
    private final IServer delegate;
    /**
     * Starts on and can only be switched off, by init(); destroy() sends CLOSE_INSTANCE only while
     * this is still true.
     */
    private boolean mustHandleInstance = true;
    //
    private static final ILogger LOGGER = LoggerFactory.getLogger(InstanceServer.class);

    /**
     * @param server the server to be wrapped
     */
    public InstanceServer(IServer server) {
        this.delegate = server;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.server.IServer#getServerContext()
     */
    public final IServerContext getServerContext() {
        return delegate.getServerContext();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.server.IServer#init(java.util.Map)
     */
    public final IServerResponse init(Map<String, Object> serverParameters) {
        // check if we should handle the instance...
        // If a server key is present, instance is already initialized...
        initHandleInstanceMode(serverParameters);
        // A "server.key" parameter means the instance already exists, so the delegate is still
        // initialized but no INIT_INSTANCE request is sent.
        boolean mustInit = true;
        if (serverParameters != null && serverParameters.get("server.key") != null) {
            mustInit = false;
        }
        // the delegate is always initialized first
        delegate.init(serverParameters);
        // Stays null when instance handling is off, a server key was given or no parameters were
        // given, so callers must accept a null init response.
        IServerResponse initResponse = null;
        if (mustHandleInstance && mustInit && serverParameters != null) {
            String clientType = (String) serverParameters.get("client.type");
            Locale locale = (Locale) serverParameters.get("locale");
            String clientKey = (String) serverParameters.get("clientkey");
            Locale pvlLocal = (Locale) serverParameters.get("pvl");
            // An explicit "PVL" string wins over the "pvl" Locale, which is converted with
            // toString(), e.g. Locale.FRANCE gives "fr_FR".
            String pvl = (String) serverParameters.get("PVL");
            if (pvl == null && pvlLocal != null) {
                pvl = pvlLocal.toString();
            }
            //
            // delegate the init
            initResponse = process(new InitInstanceRequest(clientType, locale, clientKey, pvl));
        }
        // return the init server response
        return initResponse;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.server.IServer#process(com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse process(IServerRequest request) {
        // just call the 'process' method on the wrapped server
        return delegate.process(request);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IServer#registerTechnicalResponseHandler()
     */
    public void registerTechnicalResponseHandler(ITechnicalResponseHandler handler) {
        delegate.registerTechnicalResponseHandler(handler);
    }


    /**
     * Turns instance handling off when the parameters ask for it.
     * 
     * @param serverParameters server parameters
     */
    private void initHandleInstanceMode(Map<String, Object> serverParameters) {
        if (serverParameters != null) {
            String handleInstance = (String) serverParameters
                    .get("sdk.core.server.initandcloseinstance");
            // instance handling stays on unless explicitly switched off
            if (handleInstance != null && handleInstance.equalsIgnoreCase("off")) {
                mustHandleInstance = false;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.model.Destroyable#destroy()
     */
    public final void destroy() {
        // We need to close the current instance server if needed; the delegate is always destroyed
        {
            // Serializes concurrent destroy() calls on the same wrapper.
            synchronized (this) {
                try {
                    // Non-session failures of both steps are collected so the delegate is
                    // destroyed even if closing failed. An InvalidSessionException skips the
                    // remaining steps and ends up logged below.
                    CoreException rootException = null;
                    // just call the 'process' method on the wrapped server
                    try {
                        // The close reason comes from the server context and may be null.
                        if (mustHandleInstance) {
                            String closeReason = (String) getServerContext()
                                    .getValue("close.reason");
                            process(new CloseInstanceRequest(
                                    closeReason));
                        }
                    } catch (CommunicationException.InvalidSessionException ex) {
                        // We want to hook this exception out of the flow !
                        throw ex;
                    } catch (Exception e) {
                        // other exceptions are aggregated and thrown at the end
                        if (rootException == null) {
                            // Created lazily, so nothing is thrown when both steps succeed.
                            rootException = new CoreException();
                        }
                        rootException.getAttachedCauses().add(e);
                    }

                    // if possible call the delegate destroy ...
                    try {
                        if (delegate instanceof Destroyable) {
                            ((Destroyable) delegate).destroy();
                        }
                    } catch (CommunicationException.InvalidSessionException ex) {
                        // We want to hook this exception out of the flow !
                        throw ex;
                    } catch (Exception e) {
                        if (rootException == null) {
                            rootException = new CoreException();
                        }
                        rootException.getAttachedCauses().add(e);
                    }
                    // Throw the aggregated exceptions
                    if (rootException != null) {
                        // Thrown only after both steps ran, carrying every failure as an attached
                        // cause.
                        throw rootException;
                    }
                } catch (CommunicationException.InvalidSessionException ex) {
                    // An invalid session is logged as a warning instead of being propagated to the
                    // caller.
                    LOGGER.log(Level.WARN,
                            "Unable to close the server instance because the session is invalid",
                            ex);
                }
            }
        }
    }

}
