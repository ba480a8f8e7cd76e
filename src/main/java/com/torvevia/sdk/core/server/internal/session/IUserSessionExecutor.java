package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.ClusterFacadeException;
import com.torvevia.common.CdzClusterMgmt.SessionCloneSpec;
import com.torvevia.common.CdzClusterMgmt.SessionInfo;
import com.torvevia.common.CdzClusterMgmt.SessionSpec;
import com.torvevia.common.CdzClusterMgmt.SessionToken;
import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServerContext;

/**
 * Strategy class that must be implemented by objects responsible of executing user <em>OpenSession</em>, 
 * <em>CloneSession</em> and <em>CloseSession</em> execution.
 * 
 */
public interface IUserSessionExecutor
    extends
        QualifiedInstanciable
{
    /**
     * Open session call.
     * 
     * @param ctx the server context
     * @param sessionSpec the information used by the implementation in order to create 
     *		session.  
     * @return the session information about the open session like serialized session or 
     * the config name hosting the session. 
     */
    SessionInfo openSession(final IServerContext ctx, final SessionSpec sessionSpec)
        throws ClusterFacadeException;

    /**
     * Clone existing session call.
     * 
     * @param ctx the server context
     * @param sessionSpec the information of the session to be cloned
     * @return the session information about the opened session
     */
    SessionInfo cloneSession(final IServerContext ctx, final SessionCloneSpec sessionSpec)
        throws ClusterFacadeException;

    /**
     * Close session call.
     * 
     * @param ctx the server context
     * @param token the token information of the session to be closed.  
     */
    void closeSession(final IServerContext ctx, final SessionToken token)
        throws ClusterFacadeException;
}
