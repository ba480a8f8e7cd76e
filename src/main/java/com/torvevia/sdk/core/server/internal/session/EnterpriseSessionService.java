/*
 * Opens and closes enterprise sessions through the platform session manager. create validates a
 * settings map, then logs on with its user name, password, host and auth mode. It wraps the
 * resulting session, together with the map's deployment type, in an EnterpriseSessionToken; close
 * logs that session off again.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.ISessionToken;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.util.Map;

@SuppressWarnings("deprecation")
public class EnterpriseSessionService
    implements
        ISessionService
{

    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISessionService#create(java.util.Map)
     */
    public ISessionToken create(Map<String, String> settings)
    {
        // All four logon entries are checked before any is read, so a missing key fails here
        // rather than inside logon.
        Check.isNotNull(settings, "settings");
        Check.isNotNull(settings.get("userName"), "settings must contain an entry named userName");
        Check.isNotNull(settings.get("password"), "settings must contain an entry named password");
        Check.isNotNull(settings.get("host"), "settings must contain an entry named host");
        Check.isNotNull(settings.get("authMode"), "settings must contain an entry named authMode");

        String username = settings.get("userName");
        String password = settings.get("password");
        String host = settings.get("host");
        String authentification = settings.get("authMode");
        // The deployment type is optional and is not checked; a null is passed on to the token as
        // is.
        String deploymentType = settings.get(IServerContext.DEPLOYMENT_TYPE.getName());

        IEnterpriseSession session = null;
        try
        {
            session =
             CrystalEnterprise.getSessionMgr().logon(username, password, host, authentification);

        }
        catch (SDKException e)
        {
            // Logon failures are rethrown wrapped in CoreException, so callers see no
            // SDKException.
            throw new CoreException(e);
        }

        return new EnterpriseSessionToken(session, deploymentType);
                        
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISessionService#close(com.torvevia.sdk.core.session.ISessionToken)
     */
    public void close(ISessionToken token)
    {
        // Tokens of any other type are ignored without error; for an enterprise token, any
        // exception from logoff is wrapped in CoreException.
        if (token instanceof EnterpriseSessionToken)
        {
            try
            {
                EnterpriseSessionToken eToken = (EnterpriseSessionToken) token;
                eToken.getEnterpriseSession().logoff();
            }
            catch (Exception e)
            {
                throw new CoreException(e);
            }
        }
    }

}
