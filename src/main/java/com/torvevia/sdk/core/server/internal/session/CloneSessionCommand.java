/*
 * Turns a CloneSessionRequest into a SessionCloneSpec and hands it to the IUserSessionExecutor
 * selected by the context's deployment type. It then records the resulting session in the server
 * context. The executor's SessionInfo supplies both the new SessionToken, stored through
 * SessionTokenHelper, and the MapServerResponse returned to the caller. A ClusterFacadeException
 * from the executor surfaces as an UnexpectedServerException.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.ClusterFacadeException;
import com.torvevia.common.CdzClusterMgmt.SessionCloneSpec;
import com.torvevia.common.CdzClusterMgmt.SessionInfo;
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
import com.torvevia.sdk.core.server.internal.requests.CloneSessionRequest;

public class CloneSessionCommand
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
            // The request is cast to CloneSessionRequest, so only that request type works here;
            // any other type fails with a ClassCastException, which this method does not catch.
            String connectionCache = ((CloneSessionRequest) request).getConnectionCache();
            String descBlob = ((CloneSessionRequest) request).getDescBlob();
            SessionCloneSpec sessionSpec = new SessionCloneSpec();
            sessionSpec.connectionCache = Converter.encode(connectionCache);
            sessionSpec.descBlob = Converter.encode(descBlob);

            String deploymentType;
            // The deployment type is the qualifier name Core.create uses to pick the executor
            // implementation; when the context has no DEPLOYMENT_TYPE value it is DEFAULT.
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
            SessionInfo info = executor.cloneSession(ctx, sessionSpec);
            
            // The token is built from the cloned session's config name and serialized session, and
            // it is stored before returning, so later work on this context refers to the clone.
            SessionToken sessToken = new SessionToken(info.configName, info.serSession);
            SessionTokenHelper.setSessionToken(ctx, sessToken);
            return new MapServerResponse(info);
        }
        catch (ClusterFacadeException e)
        {
            throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
    }

}
