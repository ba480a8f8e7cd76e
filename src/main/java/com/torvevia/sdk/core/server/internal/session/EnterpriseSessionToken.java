/*
 * Holds a logged-on enterprise session with its deployment type and exposes them as context
 * parameters for the CMS OCCA scheme. The map is rebuilt on each getContextParameters call,
 * reading the serialized session and default logon token fresh from the session each time.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.session.ISessionToken;
import com.torvevia.sdk.core.session.cms.CmsOccaScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnterpriseSessionToken
    implements
        ISessionToken,
        Serializable
{

    private static final long serialVersionUID = 1L;

    private final IEnterpriseSession enterpriseSession;

    /**
     * May be null; the constructor checks only the session.
     */
    private final String deploymentType;

    public EnterpriseSessionToken(IEnterpriseSession session, String deploymentType)
    {
        Check.isNotNull(session, "session");
        enterpriseSession = session;
        this.deploymentType = deploymentType;
    }

    public final Map<ContextParam, Object> getContextParameters()
    {
        Map<ContextParam, Object> sessionParams = new HashMap<ContextParam, Object>();
        // Either session call can throw SDKException, which is rethrown wrapped in CoreException,
        // so no partial map is returned.
        try
        {
            sessionParams.put(IScheme.SERIALIZED_SESSION, getEnterpriseSession()
                .getSerializedSession());
            sessionParams.put(IScheme.LOGON_TOKEN, getEnterpriseSession().getLogonTokenMgr()
                .getDefaultToken());
            // A null deployment type is stored as a null value, which HashMap accepts.
            sessionParams.put(IServerContext.DEPLOYMENT_TYPE, deploymentType);
            sessionParams.put(IScheme.KEY, CmsOccaScheme.SCHEME);
            return sessionParams;
        }
        catch (SDKException e)
        {
            throw new CoreException(e);
        }
    }

    public final IEnterpriseSession getEnterpriseSession()
    {
        return enterpriseSession;
    }

    public String getDeploymentType()
    {
        return deploymentType;
    }
}
