package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.sdk.core.model.Adaptable;
import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.Serializable;

/**
 * Static definition of the common CORBA connection strategy.
 * 
 * A connector is responsible for maintaining a connection between SDK and some work entity. It provides access to the
 * work entity specification and possibly to the concrete work entity implementation.
 * 
 * On its first usage connector takes care of work entity creation (and generic container proxy creation) or on future usage of
 * connector, recreation of work entity specification and work entity occurs.
 * 
 */

public interface IServerConnector extends Serializable, QualifiedInstanciable, Adaptable
{
   // key for IServerConnector in server context
   public final static String KEY = "sdk.core.server.connector";

   /**
    * Attaches to the work entity described by the context and returns the key to store under
    * "server.key". Callers look implementations up by a "deploymentType:name" qualifier.
    */
   public ServerKey init(IScheme scheme, ISecuritySession securitySession, IServerContext serverContext);
}
