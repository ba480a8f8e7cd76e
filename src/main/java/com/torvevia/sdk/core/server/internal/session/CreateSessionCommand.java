/*
 * Opens a new session from explicit user information in a CreateSessionRequest. The request fields
 * are mapped into a SessionSpec with opening type USER_INFO, and a workgroup connection takes a
 * credential-free standalone form. The spec is passed to the IUserSessionExecutor chosen by the
 * context's deployment type. The returned SessionInfo becomes both the context's SessionToken and
 * the MapServerResponse, and a ClusterFacadeException from the executor surfaces as
 * UnexpectedServerException.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.ClusterFacadeException;
import com.torvevia.common.CdzClusterMgmt.ConnectionMode;
import com.torvevia.common.CdzClusterMgmt.Keys;
import com.torvevia.common.CdzClusterMgmt.SessionInfo;
import com.torvevia.common.CdzClusterMgmt.SessionOpeningType;
import com.torvevia.common.CdzClusterMgmt.SessionSpec;
import com.torvevia.common.CdzClusterMgmt.SessionToken;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.internal.MapServerResponse;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;

public class CreateSessionCommand
    implements
        IServerCommand
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk.core.server.IServerContext, com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {
        try
        {
            //Extract values from generic request
            String connMode = ((CreateSessionRequest) request).getConnectionMode();
            String connCache = ((CreateSessionRequest) request).getConnectionCache();

            SessionSpec spec = new SessionSpec();
            spec.openingType = SessionOpeningType.USER_INFO;
            spec.connMode = convert(connMode);
            // For WORKGROUP, the request's host, user and password are not read and are sent
            // empty, with auth mode Standalone. Every other mode, including an unknown or null
            // one, takes the else branch and encodes the four request values.
            if ("WORKGROUP".equals(connMode))
            {
                spec.configName = new byte[0];
                spec.userName = new byte[0];
                spec.userPass = new byte[0];
                spec.authMode = Converter.encode("Standalone");
            }
            else
            {
                String host = ((CreateSessionRequest) request).getHost();
                String user = ((CreateSessionRequest) request).getUsername();
                String pass = ((CreateSessionRequest) request).getPassword();
                String authMode = ((CreateSessionRequest) request).getAuthentification();
                // The request's host is sent as the spec's config name.
                spec.configName = Converter.encode(host);
                spec.userName = Converter.encode(user);
                spec.userPass = Converter.encode(pass);
                spec.authMode = Converter.encode(authMode);
            }
            // Connection cache, product locale and viewing locale are optional: a null becomes an
            // empty array instead of being encoded.
            if (connCache == null)
            {
                spec.connectionCache = new byte[0];
            }
            else
            {
                spec.connectionCache = Converter.encode(connCache);
            }
            // Serialized session and logon token are always empty on this path, which opens by
            // USER_INFO with the values set above.
            spec.serializedSession = new byte[0];
            spec.logonToken = new byte[0];

            String productLocale = ((CreateSessionRequest) request).getProductLocale();
            if (productLocale == null)
            {
                spec.locale = new byte[0];
            }
            else
            {
                spec.locale = Converter.encode(productLocale);
            }

            String preferredViewingLocale =
                ((CreateSessionRequest) request).getPreferredViewingLocale();
            if (preferredViewingLocale == null)
            {
                spec.pvLocale = new byte[0];
            }
            else
            {
                spec.pvLocale = Converter.encode(preferredViewingLocale);
            }

            // The settings-key lists are sent empty, as in the connect command.
            spec.userSettingsKeys = new Keys[0];
            spec.appSettingsKeys = new Keys[0];

            // The deployment type is the qualifier name for the executor; it is DEFAULT when the
            // context has no DEPLOYMENT_TYPE value.
            String deploymentType;
            if (ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName()) == null)
            {
                //Fall back to the default deployment
                deploymentType = "DEFAULT";
            }
            else
            {
                deploymentType = (String) ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName());
            }

            //Call this service
            IUserSessionExecutor executor =
                Core.create(IUserSessionExecutor.class, Qualifiers.named(deploymentType));
            SessionInfo info = executor.openSession(ctx, spec);
            // SessionTokenHelper is reached only after openSession returns, so a
            // ClusterFacadeException skips storing any token.
            SessionToken sessToken = new SessionToken(info.configName, info.serSession);
            SessionTokenHelper.setSessionToken(ctx, sessToken);
            return new MapServerResponse(info);
        }
        catch (ClusterFacadeException e)
        {
            // Only ClusterFacadeException is wrapped; other runtime exceptions, such as a
            // ClassCastException on the request, propagate unchanged.
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
    }

    /**
     * Maps the request's mode string to the enum by exact match; any other value, such as null or
     * lower-case online, yields null.
     */
    private ConnectionMode convert(String connectionMode)
    {
        ConnectionMode mode = null;
        if ("ONLINE".equals(connectionMode))
        {
            mode = ConnectionMode.ONLINE_MODE;
        }
        else if ("OFFLINE".equals(connectionMode))
        {
            mode = ConnectionMode.OFFLINE_MODE;
        }
        else if ("WORKGROUP".equals(connectionMode))
        {
            mode = ConnectionMode.WORKGROUP_MODE;
        }
        return mode;
    }
}
