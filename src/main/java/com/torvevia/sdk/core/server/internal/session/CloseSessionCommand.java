package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.ClusterFacadeException;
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
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.requests.CloseSessionRequest;

/**
 * Command to simply close the session given by the host and serialized session which are
 * passed as attributes of {@link CloseSessionRequest}
 * 
 */
public class CloseSessionCommand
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
            //Extract value from generic request
            String host = ((CloseSessionRequest) request).getHost();
            // Both values are encoded with Converter. The host fills the first SessionToken slot,
            // the slot the open and clone commands fill with the returned config name.
            String serSession = ((CloseSessionRequest) request).getSerSession();

            //Wrap this into the inproc session manager token.
            SessionToken token =
                new SessionToken(Converter.encode(host), Converter.encode(serSession));

            //Compute deployment type to instantiate appropriate inproc server
            String deploymentType;
            // When no deployment type is set, the executor registered under "DEFAULT" is used.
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
            // Success is only signalled by this call returning. The response that follows carries
            // no body: null content and zero.
            executor.closeSession(ctx, token);

            //It's OK then build a technical response containing relevant info.
            return new BasicServerResponse(null, 0);
        }
        catch (ClusterFacadeException e)
        {
            // Only ClusterFacadeException is mapped. A wrong request type still throws
            // ClassCastException from the casts above.
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
    }

}
