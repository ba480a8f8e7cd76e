/*
 * Opens a session on the deployment's IUserSessionExecutor using credentials the back-end session
 * in the context already holds, instead of a user name and password. It reads the logon token,
 * serialized session, connection mode and config name from the ISession properties. It adds the
 * request's connection cache and locales, and fills every SessionSpec field, using empty byte
 * arrays for absent values. After a successful open it stores the new SessionToken in the context,
 * saves the serialized spec under FAILOVER_INFO and returns the session info as a
 * MapServerResponse.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.ConnectionMode;
import com.torvevia.common.CdzClusterMgmt.Keys;
import com.torvevia.common.CdzClusterMgmt.SessionInfo;
import com.torvevia.common.CdzClusterMgmt.SessionOpeningType;
import com.torvevia.common.CdzClusterMgmt.SessionSpec;
import com.torvevia.common.CdzClusterMgmt.SessionSpecSerializer;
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
import com.torvevia.sdk.core.server.internal.requests.ConnectSessionRequest;
import com.torvevia.sdk.core.session.ISession;

/**
 * Command dedicated to open new session on an inproc deployment.
 * <p>
 * After session opening, the serialized {@link SessionSpec} responsible of this session creation
 * is stored in the server context under the {@link #FAILOVER_INFO} key.
 * </p> 
 * 
 */
public class ConnectSessionCommand
    implements
        IServerCommand
{

	/**
     * Server context entry to store serialized session specification 
     * 
     */
	public static final String FAILOVER_INFO = "ConnectSessionCommand.opensession.failover.info";
	
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk.core.server.IServerContext, com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {
        IServerResponse response = null;
        try
        {
            //Extract value from the request
            String connectionCache = ((ConnectSessionRequest) request).getConnectionCache();

            //Extract session token info from back end
            ISession session = ctx.getSession();
            // These property keys come from the back-end session and any of them may be missing;
            // the branches below turn a null into either the other opening path or an empty array.
            String logonToken = (String) session.getProperties().get("session.token.value");
            String serializedSession =
                (String) session.getProperties().get("serialized.session");
            String connectionMode = (String) session.getProperties().get("connectionMode");
            String configName = (String) session.getProperties().get("inproc.configname");

            //Build session specifications
            SessionSpec spec = new SessionSpec();
            // A logon token takes priority: when present, the spec opens by LOGON_TOKEN and sends
            // an empty serialized session; only without one does it use SERIALIZED_SESSION and
            // send an empty logon token.
            if (logonToken == null)
            {
                spec.openingType = SessionOpeningType.SERIALIZED_SESSION;
                spec.logonToken = new byte[0];
                spec.serializedSession = Converter.encode(serializedSession);
            }
            else
            {
                spec.openingType = SessionOpeningType.LOGON_TOKEN;
                spec.logonToken = Converter.encode(logonToken);
                spec.serializedSession = new byte[0];
            }
            if (configName == null)
            {
                spec.configName = new byte[0];
            }
            else
            {
                spec.configName = Converter.encode(configName);
            }
            // User name, password and auth mode are always sent empty on this path; the identity
            // comes only from the logon token or serialized session chosen above.
            spec.userName = new byte[0];
            spec.userPass = new byte[0];
            spec.authMode = new byte[0];
            // convert yields null when the property is missing or is not exactly ONLINE, OFFLINE
            // or WORKGROUP, so connMode can be null in the spec.
            spec.connMode = convert(connectionMode);
            if (connectionCache == null)
            {
                spec.connectionCache = new byte[0];
            }
            else
            {
                spec.connectionCache = Converter.encode(connectionCache);
            }

            String productLocale = ((ConnectSessionRequest) request).getProductLocale();
            if (productLocale == null)
            {
                spec.locale = new byte[0];
            }
            else
            {
                spec.locale = Converter.encode(productLocale);
            }

            String preferredViewingLocale =
                ((ConnectSessionRequest) request).getPreferredViewingLocale();
            if (preferredViewingLocale == null)
            {
                spec.pvLocale = new byte[0];
            }
            else
            {
                spec.pvLocale = Converter.encode(preferredViewingLocale);
            }

            // Both settings-key lists are sent as empty arrays rather than left null.
            spec.userSettingsKeys = new Keys[0];
            spec.appSettingsKeys = new Keys[0];

            // The deployment type selects the executor by qualifier name; with no DEPLOYMENT_TYPE
            // value in the context it is DEFAULT.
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

            //Build response
            response = new MapServerResponse(info);

            SessionToken sessToken = new SessionToken(info.configName, info.serSession);
            SessionTokenHelper.setSessionToken(ctx, sessToken);
            
            //Serialize the spec used for this session creation and store it under the 
            //FAILOVER_INFO server context key
            SessionSpecSerializer sss = new SessionSpecSerializer(); 
            // The spec is serialized only after openSession has returned, so FAILOVER_INFO holds
            // the spec of a session that did open; a failure earlier leaves any previous value in
            // place.
            ctx.setValue(FAILOVER_INFO, sss.toString(spec));
            
            return response;
        }
        catch (Exception e)
        {
            // Unlike the clone and create commands, this catches every Exception, so a failed
            // cast, a missing session or a serializer error also surfaces as
            // UnexpectedServerException.
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
    }

    /**
     * Convert back end string based connection mode to server based enum 
     * representation 
     * 
     * @param connectionMode the connection mode string to convert
     * @return the converted connection mode 
     */
    private ConnectionMode convert(String connectionMode)
    {
        // Matches are exact and case-sensitive; for example, lower-case online or a null input
        // matches nothing and the method returns null.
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
