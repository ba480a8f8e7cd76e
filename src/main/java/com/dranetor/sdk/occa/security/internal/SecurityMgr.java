/*
 * Turns each logon request (token, user name and password, GSS credentials or trusted logon) into
 * an ISecuritySession. It works by picking a server name, asking SecurityFactory for an
 * ILogonService bound to that name, and handing the credentials to it. Token overloads take the
 * server name from the text before the first '@'. The "2" overloads use makeLogonService2 and
 * makeSecuritySession2, and choose the plain or logoninfo form of the logon call by whether
 * logoninfo is null. Instances hold no state beyond the shared static logger, and SocksURI and
 * cluster never reach a logon service; at most they appear in debug output.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Creates new ISecuritySession objects for the SDK client.
 * 
 */
class SecurityMgr implements ISecurityMgr, ISecurityMgr2 {

    /**
     * One static logger is shared by all instances; every debug call below is guarded by
     * isDebugEnabled, so message strings are only built when debug output is on.
     */
    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.security.internal.SecurityMgr");

    /** never used externally */
    SecurityMgr() {

        // The returned manager is discarded; nothing in this class keeps a reference to it.
        ServiceMgrFactory.getServiceMgr();
    }

    /**
     * creates new session from logon token.
     * 
     * @param token logon token returned from another CMS session.
     * @param SocksURI never used.
     * @return the new session
     * @throws SDKException
     */
    public ISecuritySession logonWithToken(String token, String SocksURI)
            throws SDKException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("logonWithToken()");
        }
        // A null or empty token fails with InvalidLogonToken, but a token without '@' fails with
        // InvalidArg. The three-argument overload below throws InvalidLogonToken for that same
        // case. Example: "cmsA@abc" gives delim 4 and aps "cmsA".
        if (token != null && token.length() > 0) {
            int delim = token.indexOf('@');
            if (delim < 0) {
                throw new SDKException.InvalidArg("token");
            }
            // get the APSName
            String aps = token.substring(0, delim);

            // now do the logon
            return logonWithToken(aps, token, SocksURI);
        } else {
            // This branch is reached for both null and "" tokens, so the logged value may read
            // "null".
            LOG.error("logonWithToken(): invalid logon token, token="
                    + token);
            throw new SDKException.InvalidLogonToken(token);
        }
    }

    /**
     * trustedCMS is checked before token, so when both are missing the caller gets
     * InvalidArg("trustedCMS"), not InvalidLogonToken. A token starting with '@' yields an empty
     * aps from the two-argument overload and ends here with InvalidArg.
     */
    public ISecuritySession logonWithToken(String trustedCMS, String token,
            String SocksURI) throws SDKException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("logonWithToken(): aps=" + trustedCMS);
        }
        if (trustedCMS != null && trustedCMS.length() > 0) {
            if (token != null && token.length() > 0) {
                // A new logon service is requested from the factory on every call; none is cached
                // in this class.
                ILogonService logon = SecurityFactory.getFactory()
                        .makeLogonService(trustedCMS);
                return logon.logonWithToken(token);
            } else {
                LOG.error("logonWithToken(): invalid logon token, token="
                        + token);
                throw new SDKException.InvalidLogonToken(token);
            }
        } else {
            throw new SDKException.InvalidArg("trustedCMS");
        }
    }
    /**
     * Same parsing as the two-argument token logon, but a missing '@' is logged and reported as
     * InvalidLogonToken. The logon information is then forwarded unchanged.
     */
    public ISecuritySession logonWithToken(String token,String SocksURI,IEnterpriseLogonInformation logoninfo) throws SDKException
    {
        if (token != null && token.length() > 0) {
            int delim = token.indexOf('@');
            if (delim == -1) {
                LOG.error("logonWithToken(): invalid logon token");
                throw new SDKException.InvalidLogonToken(token);
            }
            // get the APSName
            String aps = token.substring(0, delim);

            // now do the logon
            return logonWithToken(aps, token, SocksURI,logoninfo);
        } else {
            LOG.error("logonWithToken(): invalid logon token, token="+ token);
            throw new SDKException.InvalidLogonToken(token);
        }
    }
    public ISecuritySession logonWithToken(String trustedCMS,String token,String SocksURI,IEnterpriseLogonInformation logoninfo) throws SDKException
    {
        // Unlike the three-argument overload, the debug message here is written only after both
        // arguments pass validation.
        if (trustedCMS != null && trustedCMS.length() > 0) {
            if (token != null && token.length() > 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("logonWithToken(): aps=" + trustedCMS);
                }
                ILogonService logon = SecurityFactory.getFactory()
                        .makeLogonService(trustedCMS);
                return logon.logonWithToken(token,logoninfo);
            } else {
                LOG.error("logonWithToken(): invalid logon token, token="
                        + token);
                throw new SDKException.InvalidLogonToken(token);
            }
        } else {
            throw new SDKException.InvalidArg("trustedCMS");
        }
    }

    /**
     * userLogon creates a connection to CMS using GSS credentials as login
     * parameters.
     * 
     * @param userCreds the user's credentials
     * @param GSS_manager the manager of the credentials
     * @param aps the CMS's APS name
     * @param SocksURI never used.
     * @param cluster The cluster to which the CMS belongs
     * @param  authType the name of the authentication type
     * @return a session object
     * @exception SDKException failed to get session object
     */
    public ISecuritySession userLogon(GSSCredential userCreds,
            GSSManager GSS_manager, String aps, String SocksURI,
            String cluster, String authType) throws SDKException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogon(): aps=" + aps + ",auth=" + authType
                    + ",cluster=" + cluster + ",socketsURI=" + SocksURI);
        }
        // now do the logon
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        // Unlike the token paths, aps, userCreds and authType are not checked here; any validation
        // happens in makeLogonService or the logon service.
        return logon.userLogon(userCreds, GSS_manager, authType);
    }
    public ISecuritySession userLogon(GSSCredential userCreds,GSSManager GSS_manager,
    							 String aps,String SocksURI,String cluster,
    							 String authType,IEnterpriseLogonInformation logoninfo) throws SDKException{
        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogon(): aps=" + aps + ",auth=" + authType
                    + ",cluster=" + cluster + ",socketsURI=" + SocksURI);
        }
        // now do the logon
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        // Identical to the overload above except that logoninfo is passed to the logon service.
        return logon.userLogon(userCreds, GSS_manager, authType,logoninfo);
    }
    public ISecuritySession userLogon(String username,String password,String aps,
   			 					String SocksURI,String cluster,String authType) throws SDKException{
        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogon(): user=" + username + ",aps=" + aps	+ ",auth=" + authType
                    + ",cluster=" + cluster	+ ",socketsURI=" + SocksURI);
        }
        // now do the logon
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        // SocksURI and cluster only appear in the debug message; the logon service receives just
        // the user name, password and authentication type.
        return logon.userLogon(username, password, authType);
    }
    public ISecuritySession userLogon(String username, String password,
            String aps, String SocksURI, String cluster, String authType,
            IEnterpriseLogonInformation logoninfo) throws SDKException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogon(): user=" + username + ",aps=" + aps
                    + ",auth=" + authType + ",cluster=" + cluster
                    + ",socketsURI=" + SocksURI);
        }
        // now do the logon
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        return logon.userLogon(username, password, authType, logoninfo);
    }
    public ISecuritySession userLogonToSpecificCMS(String username,String password,
    		String aps,String SocksURI,String cluster,String authType,
    		IEnterpriseLogonInformation logoninfo) throws SDKException{
        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogonToSpecificCMS(): user=" + username + ",aps="
                    + aps + ",auth=" + authType + ",cluster=" + cluster
                    + ",socketsURI=" + SocksURI);
        }
        // now do the logon
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        // The only difference from userLogon is the delegate method, userLogonToSpecificCMS on the
        // logon service.
        return logon.userLogonToSpecificCMS(username, password, authType,logoninfo);
    }
    public ISecuritySession trustedLogon(String username, String password,
									   String aps, String SocksURI, String cluster,
									   IEnterpriseLogonInformation LogonInfo) throws SDKException {
        // No debug logging and no authentication type. SocksURI and cluster are ignored entirely,
        // and the remaining arguments go straight to trustedLogon.
        ILogonService logon = SecurityFactory.getFactory().makeLogonService(aps);
        return logon.trustedLogon(username, password,LogonInfo);
    }

    /**
     * gets a session from its session ID.
     * 
     * @param sessionID session ID of the session to return
     * @return the session associated with the specified session ID.
     * @throws SDKException
     */
    public ISecuritySession getSession(String sessionID) throws SDKException {

        // Builds the session from an existing session ID through the factory; no logon service is
        // involved.
        return SecurityFactory.getFactory().makeSecuritySession(sessionID);
    }

    /**
     * Gets a session to the CMS with APSName APSName
     * 
     * @param APSName APSName of the CMS
     * @param clusterName Cluster in which the CMS resides.
     * @return the session
     * @exception SDKException
     */
    public ISecuritySession getServerSession(final String APSName,
            final String clusterName) throws SDKException {

        return SecurityFactory.getFactory().makeServerSession(APSName,
                clusterName);
    }

    public IEnterpriseLogonInformation createLogonInfo(){
       // Each call returns a fresh object, which callers fill in and pass to the logon overloads
       // that accept IEnterpriseLogonInformation.
       return new EnterpriseLogonInformation();
    }

    public ISecuritySession logonWithToken2(String token)
            throws SDKException {

      // Passing null makes the two-argument form below choose the logon call without logon
      // information.
      return logonWithToken2(token,null);
    }

    public ISecuritySession logonWithToken2(String token,IEnterpriseLogonInformation logoninfo)
      throws SDKException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("logonWithToken2()");
        }
        if (token != null && token.length() > 0) {
            int delim = token.indexOf('@');
            // A missing '@' throws InvalidArg without logging, and a null or empty token throws
            // InvalidLogonToken without logging, unlike the older token overloads.
            if (delim < 0) {
                throw new SDKException.InvalidArg("token");
            }
            // get the cms name
            String cms = token.substring(0, delim);

            // now do the logon
            ILogonService logon = SecurityFactory.getFactory()
                    .makeLogonService2(cms);
            // logoninfo decides which logon method is called. A null value uses the one-argument
            // form, so both logonWithToken2 overloads share this single code path.
            return (logoninfo==null? logon.logonWithToken(token) :logon.logonWithToken(token,logoninfo) );            
        } else {
            throw new SDKException.InvalidLogonToken(token);
        }

    }

    public ISecuritySession userLogon2(String username, String password,
            String cms, String cluster, String authType) throws SDKException {
        // Delegates with null logon information, so the conditional call below uses the
        // three-argument userLogon.
        return userLogon2(username,password,cms,cluster,authType,null);
    }

    public ISecuritySession userLogon2(String username, String password,
            String cms, String cluster, String authType,IEnterpriseLogonInformation logoninfo) throws SDKException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("userLogon()2: user=" + username + ",cms=" + cms
                    + ",auth=" + authType + ",cluster=" + cluster);
        }
        
        // Unlike userLogon, this path resolves the logon service through makeLogonService2 and
        // never logs or accepts a SocksURI.
        ILogonService logon = SecurityFactory.getFactory().makeLogonService2(cms);
        // Mirrors the branch in logonWithToken2: null logoninfo selects the overload that takes no
        // logon information.
        return (logoninfo==null ? logon.userLogon(username, password, authType) :
        						  logon.userLogon(username, password, authType,logoninfo));
    }

    public ISecuritySession getSession2(String sessionID) throws SDKException {

        // Counterpart of getSession that goes through makeSecuritySession2 on the factory.
        return SecurityFactory.getFactory().makeSecuritySession2(sessionID);
    }
}
