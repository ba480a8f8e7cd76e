package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.IServerStatus;
import com.torvevia.sdk.core.server.internal.MapServerResponse;
import com.torvevia.sdk.core.server.internal.requests.CloneSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CloseSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;
import com.torvevia.sdk.core.session.ISessionToken;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper that brings you methods in order to connect to an inproc service
 * 
 */
public final class InprocServiceHelper
{

    /**
     * Static helper only, so it cannot be instantiated.
     */
    private InprocServiceHelper()
    {
    };

    /**
     * deployment type configuration context to inproc server instance.
     * 
     */
    private static Map<String, IServer> sessionServers = new HashMap<String, IServer>();

    /**
     * Create inproc session by calling the session server with an appropriate request
     * 
     * @param request the request we send to the inproc server in order to extract the session token
     * @param aDeploymentType the deployment type
     * @return the appropriate session token
     */
    public static ISessionToken getSessionToken(IServerRequest request, String aDeploymentType)
    {
        // A null deployment type means "DEFAULT", the same fallback the session commands apply.
        String deploymentType = aDeploymentType;
        if (deploymentType == null)
        {
            //Set default deployment
            deploymentType = "DEFAULT";
        }

        //Call the unique server instance and retrieve session info
        IServerResponse osResponse = getServer(deploymentType).process(request);

        // Extract technical response, can take two forms: either a map server response carying information inside
        if (osResponse instanceof MapServerResponse)
        {
            MapServerResponse mapResponse = (MapServerResponse) osResponse;
            // Values are read by attribute name. A missing key leaves null in the token rather
            // than raising an error.
            String serSession = mapResponse.getAttributes().get("SessionInfo.serSession");
            String logonToken =
                mapResponse.getAttributes().get("SessionInfo.defaultToken");
            String configName = mapResponse.getAttributes().get("SessionInfo.configName");
            InprocSessionToken sessionToken =
                new InprocSessionToken(serSession, logonToken, configName, deploymentType);

            //Hand fill connection mode and connection cache extracted from the client create session command.
            if (request instanceof CreateSessionRequest)
            {
                // Connection mode and cache are copied from the request, not read from the
                // response.
                String connectionMode = ((CreateSessionRequest) request).getConnectionMode();
                String connectionCache = ((CreateSessionRequest) request).getConnectionCache();
                sessionToken.setConnectionMode(connectionMode);
                sessionToken.setConnectionCache(connectionCache);
            }
            else if (request instanceof CloneSessionRequest)
            {
                // Clone requests carry only a cache, so the token's connection mode stays unset.
                String connectionCache = ((CloneSessionRequest) request).getConnectionCache();
                sessionToken.setConnectionCache(connectionCache);
            }

            return sessionToken;
        }

        // Otherwise report the status details of the server response as a CoreException.
        IServerStatus status = osResponse.getTechnicalResponse().getStatus();
        // Any response that is not a MapServerResponse is treated as a failure and reported with
        // its status details.
        throw new CoreException(status.getDetails());
    }

    /**
     * close inproc session 
     * 
     * @param token the inproc session to close
     */
    public static void closeSession(ISessionToken token)
    {
        // Check rejects tokens that are not InprocSessionToken. The request that follows takes the
        // serialized session first and the host second, and its response is discarded, so a failed
        // close is not reported here.
        InprocSessionToken inprocToken =
            Check.isInstanceOf(token, InprocSessionToken.class, "token");

        //Send the close session request to inproc server
        getServer(inprocToken.getDeploymentType()).process(
            new CloseSessionRequest(inprocToken.getSerSession(), inprocToken.getHost()));
    }

    /**
     * Return the appropriate unique inproc server instances bound to the requested deployment type
     * 
     * @param deploymentType the requested deployment type
     * 
     * @return the inproc server instance
     */
    private static IServer getServer(String deploymentType)
    {

        // The class lock makes lookup and creation atomic, so concurrent callers share one server
        // per deployment type. In this class the plain HashMap is only touched under this lock.
        synchronized (InprocServiceHelper.class)
        {
            IServer sessionServer;
            if (sessionServers.get(deploymentType) == null)
            {

                // Every deployment type uses the inproc scheme. Cached servers differ only in the
                // deployment type option.
                IScheme scheme = CmsInprocScheme.SCHEME;

                //Instantiate the proper inproc server given by the provided scheme
                sessionServer = Core.create(IServer.class, Qualifiers.named(scheme.getName()));

                //Init server with the following options
                Map<String, Object> serverOptions = new HashMap<String, Object>();
                serverOptions.put(IServerContext.DEPLOYMENT_TYPE.getName(), deploymentType);
                serverOptions.put("sdk.core.server.connector", "UserSessionManagement");
                serverOptions.put("session.scheme", scheme);

                // Init runs before the server is cached. If it throws, nothing is stored and the
                // next call tries again.
                sessionServer.init(serverOptions);
                sessionServers.put(deploymentType, sessionServer);
            }
            else
            {
                sessionServer = sessionServers.get(deploymentType);
            }
            return sessionServer;
        }
    }

}
