package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.cluster.internal.ClusterObjectCache;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.internal.NameValuePairs;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.ISupportObjectLocal;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.digest.HMACGenerator;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 *         Maps to IDL interface Session and must be narrowable to all its
 *         derived interfaces
 * 
 * @layer<b>private</b>
 * @singleton_per(session)
 */
class SecuritySession implements ISecuritySession, ISecuritySession2,  
        Externalizable, ISupportObjectLocal
{
    /**
     * 
     * @param aps
     *            aps name
     * @param uri
     *            the uri with osca
     * @param token
     *            logon token
     * @param sessionVersion
     *            the old style is osca:aps:obj/... while the new style http://host:port/aps/...
     *            where aps is the aps alias, e.g. CrystalEnterprise.CMS
     */
    SecuritySession(String aps, String uri, String token, String cluster, IProperties logonInfoBag, SessionVersion sessionVersion)
            throws SDKException
    {
        // The locale starts at -1, meaning no session locale is set. setupTimeOffset must run
        // after m_logonInfoBag is assigned, because it reads and rewrites that bag.
        try
        {
            init(aps, uri, token, cluster, 0, false, sessionVersion);
            m_logonInfoBag = logonInfoBag;
            m_sessionLoggedOff = false;
            m_sessionlocale = -1;
            setupTimeOffset();
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }
    
    /**
     * With deserialize true, init only looks in the service manager's cache and leaves m_handler
     * null on a miss or a version mismatch, which makeSessionHelper then checks.
     */
    SecuritySession(String aps, String uri, String token, String cluster, IProperties logonInfoBag,
            int currSessionLocale, boolean deserialize, SessionVersion sessionVersion) throws SDKException
    {
        try
        {
            init(aps, uri, token, cluster, 0, deserialize, sessionVersion);
            m_logonInfoBag = logonInfoBag;
            m_sessionLoggedOff = false;
            m_sessionlocale = currSessionLocale;
            setupTimeOffset();
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * Keeps a caller-supplied locale ID. init always asks for a new managed service here.
     */
    SecuritySession(String aps, String uri, String token, String cluster, IProperties logonInfoBag,
            int currSessionLocale, SessionVersion sessionVersion) throws SDKException
    {
        try
        {
            init(aps, uri, token, cluster, 0, false, sessionVersion);
            m_logonInfoBag = logonInfoBag;
            m_sessionLoggedOff = false;
            m_sessionlocale = currSessionLocale;
            setupTimeOffset();
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }
    
    /**
     * 
     * @param aps
     *            aps name
     * @param uri
     *            the uri with osca
     * @param token
     *            logon token
     * @param sessionVersion
     *            the old style is osca:aps:obj/... while the new style http://host:port/aps/...
     *            where aps is the aps alias, e.g. CrystalEnterprise.CMS
     */
    SecuritySession(String aps, String uri, String token, String cluster, SessionVersion sessionVersion) throws SDKException
    {
        // There is no logon bag, so setupTimeOffset is skipped and m_logonInfoBag stays null.
        try
        {
            init(aps, uri, token, cluster, 0, false, sessionVersion);
            m_sessionLoggedOff = false;
            m_sessionlocale = -1;
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }
    
    /**
     * No arg ctor for serialization/deserialization.
     */
    public SecuritySession()
    {
    }
    
    /**
     * This returns the session id which is a serialized property bag of all the session params
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The stream carries only the packed session ID string, so readExternal must read exactly
        // one object back.
        out.writeObject(getSessionID());
    }
    
    /**
     * This deserializes the session id into a property bag, and then uses the logon service to
     * create a a new session using the shared token id. If the session is logged off then it creates
     * a session handler that always throw an logon exception that causes re-authentication of the session.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        String serializedSession = (String) in.readObject();
        SessionParams sParams = null;
        try
        {
             sParams = decodeSerializedSession(serializedSession);
        }
        catch(SDKException e)
        {
            // Every decoding or logon failure is reported as a serialization failure, so
            // readExternal callers see one exception type.
            throw new SDKException.Serialization(e);
        }
        
        // The version is taken from the URI style before init runs, because the logged-off branch
        // never calls init and the LogonService choice below reads m_sessionVersion.
        m_sessionLoggedOff = sParams.sessionLogoff;
        m_sessionlocale = sParams.sessionlocaleID;
        m_sessionVersion = SessionCheck.isNewSessionStyle(sParams.uri) ? SessionVersion.NEW : SessionVersion.OLD;
        if ( m_sessionLoggedOff)
        {
            // Remove the session from the do not call cache if it is there
            ServiceMgrFactory.getServiceMgr().logoffSession(sParams.uri, new ServerSpec(sParams.aps, "aps", sParams.aps, sParams.cluster));
            // A logged-off session gets a handler whose every invoke throws a logoff exception, so
            // its first remote call forces re-authentication instead of reaching the server. The
            // proxy type follows the URI style.
            m_handler = new ExpiredSessionHandler(new ServerSpec(sParams.aps, "aps", sParams.aps, sParams.cluster), sParams.failOverToken, sParams.uri);
            m_sessionStub = m_sessionVersion == SessionVersion.NEW ? 
                    new _SessionBatchEx3Proxy(m_handler) :
                        (SessionExOperations)new _SessionBatchEx2Proxy(m_handler);
        }
        else
        {
            try
            {
                SessionVersion sv = SessionCheck.getSessionVersion(sParams.uri);
                init(sParams.aps, sParams.uri, sParams.failOverToken, sParams.cluster, 0, true, sv);
                // init leaves m_handler null when the service manager has no cached session for
                // this URI or the cached one has another version. Only then is a shared-session
                // logon made, and its state copied field by field into this object.
                if (m_handler == null)
                {
                    LogonService ls = new LogonService(sParams.aps, m_sessionVersion == SessionVersion.NEW);  
                    // failOverToken is <aps>@failoverToken
                    int delim = sParams.failOverToken.indexOf('@');
                    // The token is "<aps>@<token>" as rebuilt by decodeSerializedSession. indexOf
                    // gives -1 when there is no '@', and substring(0) then keeps the whole token.
                    String realToken = sParams.failOverToken.substring(delim + 1);
                    SecuritySession deserializedSession = (SecuritySession)ls.sharedSessionLogon(realToken, sParams.uri);
    
                    // Now copy the internal values to this session. A bit of a hack
                    // But beats the alternative of re-authenticating each time.
                    m_handler = deserializedSession.m_handler;
                    m_sessionStub = deserializedSession.m_sessionStub;
                    m_cache = deserializedSession.m_cache;
                    m_legacyCache = deserializedSession.m_legacyCache;
                    m_userInfo = deserializedSession.m_userInfo;
                    m_apsVersionInt = deserializedSession.m_apsVersionInt;
                    m_apsMajorVersion = deserializedSession.m_apsMajorVersion;
                    m_objectLocals = deserializedSession.m_objectLocals;
                    m_sessionLoggedOff = deserializedSession.m_sessionLoggedOff;
                    m_sessionFolderID = deserializedSession.m_sessionFolderID;
                    m_logonInfoBag = deserializedSession.m_logonInfoBag;
                    m_noCache = deserializedSession.m_noCache;
                }
                else
                {
                    // A cache hit keeps the handler found by init. The logon bag comes from the
                    // decoded session ID with the locale already removed.
                    m_logonInfoBag = sParams.logonBag;                    
                }
            }
            catch (OCAFrameworkException e)
            {
                throw new SDKException.Serialization(e);
            }
            catch(SDKException e)
            {
                throw new SDKException.Serialization(e);
            }
        }
    }
    
    
    /**
     * Returns the APS associated with this this session.
     * 
     * @return The APS name
     */
    public String getAPSName()
    {
        return m_handler.getAPS();
    }
    
    /**
     * @return The APS's full version as a 3-digit int, e.g. 804, 850, 801, 800
     */
    public int getAPSVersion() throws SDKException
    {
        return getAPSVersion(false);
    }
    
    /**
     * @param major If true return major version only, e.g. 900, 850, 801, 800,
     *            otherwise, return full version, e.g. 804, 850, 801, 800.
     * @return Version of the APS as a 3-digit int, e.g. 804, 850, 801, 800 or
     *         major version only, e.g. 900, 850, 801, 800
     * @throws SDKException
     */
    public int getAPSVersion(boolean major) throws SDKException
    {
        // The cached fields are read under the lock, but the version string is fetched and parsed
        // outside it, so a remote lookup never holds this session's monitor.
        synchronized(this)
        {
            if (major && m_apsMajorVersion != -1)
            {
                return m_apsMajorVersion;
            }
            if (!major && m_apsVersionInt != -1)
            {           
                return m_apsVersionInt;
            }
        }
        
        String strVer = getAPSVersionString();
        LOG.assertTrue(strVer.length() > 0, "getAPSVersion(): getVersionString should return something");
        int major_num, minor_num, build_num;
        int index = strVer.indexOf('.');
        if (index == -1)
        {
            // No period left, e.g. "900"
            major_num = Integer.parseInt(strVer);
            strVer = "";
        }
        else
        {
            // At least one period, e.g. 10.x.x.x
            major_num = Integer.parseInt(strVer.substring(0, index));
            strVer = strVer.substring(index + 1);
        }
        if (strVer.length() > 0)
        {
            index = strVer.indexOf('.');
            if (index == -1)
            {
                // No period left
                minor_num = Integer.parseInt(strVer);
                strVer = "";
            }
            else
            {
                // At least one period left
                minor_num = Integer.parseInt(strVer.substring(0, index));
                strVer = strVer.substring(index + 1);
            }
        }
        else
        {
            minor_num = 0;
        }
        if (strVer.length() > 0)
        {
            index = strVer.indexOf('.');
            if (index == -1)
            {
                // No period left
                build_num = Integer.parseInt(strVer);
            }
            else
            {
                // At least one period left
                build_num = Integer.parseInt(strVer.substring(0, index));
            }
        }
        else
        {
            build_num = 0;
        }
        
        // Another thread may have parsed in the meantime. The fields are set only while still -1,
        // so the first stored value is the one every caller sees.
        synchronized(this)
        {
            if (m_apsMajorVersion == -1)
            {
                // Full major version, e.g. 900, 850
                m_apsMajorVersion = major_num * 100;
            }
            if (m_apsVersionInt == -1)
            {
                // 3-digit APS version, e.g. 800, 810, 901, 902
                m_apsVersionInt = major_num * 100 + minor_num * 10 + build_num;
            }
        }
        
        if (major)
        {
            return m_apsMajorVersion;
        }          
        else
        {
            return m_apsVersionInt;
        }
    }
    
    /**
     * Get the APS version String as a period-separated numbers with at least a
     * major number, e.g. "900.0.16.669" or "8.1.3"
     * 
     * @return APS version String
     */
    public String getAPSVersionString() throws SDKException
    {       
        // The version is cached per CMS, as CMSs in one cluster may run
        // at different versions.
        String name = "";
        
        // The cache key carries an empty name plus the APS and cluster, so sessions on the same
        // CMS share one entry and one remote lookup.
        ServerSpec spec = new ServerSpec(name, "aps", m_handler.getAPS(), m_handler.getSvr().getCluster()); 
        try
        {
            return (String)s_versionCache.get(spec, null, m_apsVersionHelper);
        }
        catch(ISimpleCache.RefreshException e)
        {            
            throw (SDKException) e.getReason();
        }
    }
    
    /**
     * Returns the cluster associated with this this session.
     * 
     * @return The cluster name
     */
    public String getClusterName()
    {
        return m_handler.getSvr().getCluster();
    }
    
    /**
     * Returns the rights interface for the session
     */
    public IRights getRights() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }
    
    /**
     * Returns the rights admin interface for the session
     */
    public IRightsAdmin getRightsAdmin() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }
    
    /**
     * Returns the ILogonTokenMgr interface for the session.
     */
    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        return SecurityFactory.getFactory().makeLogonTokenMgr(m_handler);
    }

    public ICacheController getSecCache() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }
    
    /**
     * Returns the associated IUserInfo interface
     * 
     * @throws SDKException
     */
    public IUserInfo getUserInfo() throws SDKException
    {
        ensureUserInfo();
        return m_userInfo;
    }
    
    /**
     * Returns the URI of the session's user.
     */
    public String getUserURI()
    {
        return m_handler.getURI();
    }
    
    /**
     * Generate the security token for a logon session
     * 
     * @return the session id
     */
    public java.lang.String getLogonToken()
    {
        return m_handler.getToken();
    }
    
    /**
     * Generate the security token for a logon session
     * 
     * @return the session id
     */
    public java.lang.String getSessionToken()
    {
        // The one-off token is the logon token with "ONEOFF" appended, so "abc" becomes
        // "abcONEOFF".
        return getLogonToken() + SESSION_TOKEN_ID;
    }
    
    /**
     * Returns true if this is the servers logon session
     */
    public boolean isServerLogonSession()
    {
        return false;
    }
    
    /**
     * Return true if the session was logged off
     * 
     * @return true if the session was logged off false if the session is active
     */
    public synchronized boolean isSessionLoggedOff()
    {
        return m_sessionLoggedOff;
    }
    
    /**
     * Check if the session is still active
     * 
     * @return true if the session has expired and you either need to logon again or use a shared
     *         session
     */
    public synchronized boolean isSessionExpired()
    {
        // Asks the service manager rather than the local flag, so an expiry recorded elsewhere for
        // the same URI and server shows here too.
        return ServiceMgrFactory.getServiceMgr().isSessionExpired(m_handler.getURI(), m_handler.getSvr());
    }
    
    /**
     * Marks the session expired in the service manager only. m_sessionLoggedOff is left unchanged,
     * so a later logoff still calls the server.
     */
    public void expire()
    {
        ServiceMgrFactory.getServiceMgr().expireSession(m_handler.getURI(), m_handler.getSvr());
    }
    
    /**
     * Logoff session
     */
    public synchronized void logoff()
    {
        try
        {
            if (!m_sessionLoggedOff)
            {
                // The server call comes first. If it throws oca_abuse, the flag stays false and
                // the do-not-call cache is left alone, so a later logoff tries again.
                m_sessionStub.UserLogoff();
                // Remove the session from the do not call cache if it is there
                ServiceMgrFactory.getServiceMgr().logoffSession(m_handler.getURI(), m_handler.getSvr());
                m_sessionLoggedOff = true;
            }
        }
        catch (oca_abuse abuse)
        {
            // no reason to throw this up
            if (LOG.isWarnEnabled())
            {
                LOG.warn("logoff() failed to logoff, msg=" + abuse.getMessage(), abuse);
            }
        }
    }
    
    
    /**
     ****************************************************************************
     * Returns the temporary folder ID for this session. May return 0 for an
     * old-style session; throws NotImplemented for a new-style session without one.
     * 
     * @layer<b>helper</b>
     */
    public synchronized int getSessionFolderID() throws SDKException
    {
        // A folder ID of 0 means none was set. Old-style sessions return it, and new-style ones
        // throw.
        if (0 == m_sessionFolderID && isNewSession())
            throw new SDKException.NotImplemented("getSessionFolderID");

        return m_sessionFolderID;
    }
    
    
    /**
     ****************************************************************************
     * Sets the temporary folder ID for the session
     */
    public synchronized void setSessionFolderID(int folderID)
    {
        // Only old-style sessions accept a folder ID. init always starts it at 0.
        if (isNewSession())
            throw new SDKRuntimeException.Unexpected();

        m_sessionFolderID = folderID;
    }
    
    
    /**
     ****************************************************************************
     */
    public String toString()
    {
        // m_userInfo is printed as is, so it shows null until getUserInfo has been called.
        return "(SecuritySession:userInfo="+m_userInfo+",apsName="+getAPSName()+",userURI="+getUserURI();
    }
    
    
    /********************************************************************************
     *
     * The methods below are the InfoStore3 rewiring of InfoStore2 and InfoStoreEx
     ********************************************************************************/
    
    /**
     * Used in the InfoStore rewiring.
     * 
     * @return
     * @throws SDKException
     */
    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException
    {
        return SecurityFactory.getFactory().makeSecurityInfoManager(this);
    }
    
    /**
     * m_cache is created lazily. The casts in these getters require the controller from
     * makeCacheController to implement each rights interface.
     */
    public ISecRights getRightsEx() throws SDKException
    {
        ensureCacheController();
        return (ISecRights) m_cache;
    }
    
    public ISecRightsAdmin getRightsAdminEx() throws SDKException
    {
        ensureCacheController();
        return (ISecRightsAdmin) m_cache;
    }
    
    public ISecCacheController getSecCacheEx() throws SDKException
    {
        ensureCacheController();
        return m_cache;
    }
    
    public ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException
    {
        ensureCacheController();
        return (ISecCacheControllerAdmin) m_cache;
    }

    public boolean isNewSession()
    {
        return m_sessionVersion == SessionVersion.NEW;
    }

    public ILogonTokenMgr2 getLogonTokenMgr2() throws SDKException
    {                
        return SecurityFactory.getFactory().makeLogonTokenMgr2(m_handler, this);
    }

    /**
     * Passes the token to the handler. ExpiredSessionHandler ignores it.
     */
    public void setLogonToken(String fToken)
    {
        m_handler.setToken(fToken);        
    }

    public synchronized void logoff(ISecuritySession2.LogoffType type)
    {
       try
       {
          if (!m_sessionLoggedOff)
          {                                            
             // Typed logoff needs the new-style proxy. An old-style session throws
             // UnsupportedOperationException, which is not caught here and reaches the caller. As
             // in logoff(), the flag is set only after the server call succeeds.
             if (!(m_sessionStub instanceof _SessionBatchEx3Proxy))
             {
                throw new UnsupportedOperationException();
             }
             _SessionBatchEx3Proxy stub = ((_SessionBatchEx3Proxy) m_sessionStub);             
             
             switch (type)
             {
             case COMPONENT: stub.ComponentLogoffEx(); break;
             case SESSION: stub.SessionLogoffEx(); break;
             default:
                throw new UnsupportedOperationException();
             }             
             // Remove the session from the do not call cache if it is there
             ServiceMgrFactory.getServiceMgr().logoffSession(m_handler.getURI(), m_handler.getSvr());
             m_sessionLoggedOff = true;
          }
       }
       catch (oca_abuse abuse)
       {
          // no reason to throw this up
          if (LOG.isWarnEnabled())
             LOG.warn("logoff(type) failed to logoff, msg=" + abuse.getMessage(), abuse);
       }        
    }
    
     
    /**
     ****************************************************************************
     * @param aps
     *            aps name
     * @param uri
     *            the uri with osca
     * @param token
     *            logon token
     */
    private void init(String aps, String uri, String token, String cluster, int tempFolderID,
            boolean deserialize, SessionVersion desiredSV) throws OCAFrameworkException, SDKException
    {
        // On the deserialize path only an already cached managed service is reused. A miss, or a
        // version different from desiredSV, returns with m_handler null and the stub, version and
        // no-cache flag not yet set. Callers must then log on again.
        if (deserialize)
        {
            m_handler = ServiceMgrFactory.getServiceMgr().getCachedManagedService(
                "NO_ID", "Session", new ServerSpec(aps, "aps", aps, cluster), uri, token, s_securityStubFactory);
            if (m_handler == null)
            {
                return;
            }
            
            SessionVersion serializedSessionVersion = SessionCheck.getSessionVersion(uri);
            if(desiredSV != serializedSessionVersion)
            {
                m_handler = null;
                return;
            }
        }
        else
        {
            m_handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Session", new ServerSpec(aps, "aps", aps, cluster),
                uri, token, s_securityStubFactory);
        }
        
        // Old-style URIs get _SessionExProxy and new-style ones _SessionBatchEx3Proxy.
        // logoff(type) depends on that split.
        m_sessionVersion = SessionCheck.getSessionVersion(uri);
        m_sessionStub = m_sessionVersion == SessionVersion.NEW ? 
                new _SessionBatchEx3Proxy(m_handler) :
                    new _SessionExProxy(m_handler);
        m_sessionFolderID = tempFolderID;
        Properties props = System.getProperties();
        // Any value of this property, even an empty one, turns caching off. Only its absence keeps
        // caching on.
        String turnCacheOff = props
                .getProperty("businessobjects.enterprise.securitysession.nocache");
        m_noCache = turnCacheOff != null;
        LOG.info("no cache?"+m_noCache);
    }
    
    private synchronized void ensureCacheController() throws SDKException
    {
        // Created once per session. The flag passed is true when caching is on.
        if (m_cache == null)
            m_cache = SecurityFactory.getFactory().makeCacheController(m_handler, this,!m_noCache);
    }
    
    private synchronized void ensureUserInfo() throws SDKException
    {
        // With caching off, a new IUserInfo is built on every call. Otherwise the first one is
        // kept.
        if (m_noCache) {
            m_userInfo = SecurityFactory.getFactory().makeUserInfo(m_handler, m_logonInfoBag,this,m_noCache);
        } 
        else if (m_userInfo == null)
        {
            m_userInfo = SecurityFactory.getFactory().makeUserInfo(m_handler, m_logonInfoBag,this,m_noCache);
        }
    }
    
    private synchronized void ensureLegacyCacheController() throws SDKException
    {
        // Likewise, with caching off every getter call replaces the legacy controller with a new
        // one.
        if (m_legacyCache == null || m_noCache)
        {
            m_legacyCache = new CacheController(m_handler);
        }
    }
    
    /** ***************************************************************************
     * @layer<b>internal</b>
     */
    public IManagedService getHandler()
    {
        return m_handler;
    }
    
    public Map getObjectLocals()
    {
        return m_objectLocals;
    }
    
    public void setObjectLocals(Map sessionLocals)
    {
        m_objectLocals = sessionLocals;
    }
    
    public int getSDKVersion()
    {
        return s_version;
    }

    /**
     * @return true if no session locale is set or it is the user's default locale
     */
    public boolean isUserDefaultLocale() throws SDKException
    {
        // -1 means no locale was ever set. Both it and the user-default ID count as the user's
        // default.
        return (m_sessionlocale == -1) || 
               (m_sessionlocale == LocaleConversion.ceLocaleUserDefault.intValue());
    }

    public void setUserDefaultLocale() throws SDKException
    {
        m_sessionlocale = LocaleConversion.ceLocaleUserDefault;
    }

    public Locale getLocale() throws SDKException
    {
        // if the user's default locale is set, getting the locale property throws
        if (isUserDefaultLocale())
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
        }
            
        return LocaleConversion.convertToLocale(m_sessionlocale);
    }

    public void setLocale(Locale value) throws SDKException
    {
        // convertToID returns -1 for a locale it cannot map. That value is rejected rather than
        // stored, since -1 would read back as "no locale".
        int localeInt = LocaleConversion.convertToID(value);
        if (localeInt == -1)
        {
            throw new SDKException.InvalidArg(value.toString());
        }
        else
        {
            m_sessionlocale = localeInt;
        }
    }

    /**
     * @return Best PreferredViewingLocale the runtime can derive based on user's userdetail object and
     * its own knowledge.<br>
     */
    public Locale getEffectivePreferredViewingLocale() throws SDKException
    {
        Locale effectivePVL = null;
        BooleanHolder hasNoException = new BooleanHolder();
        IUserInfo uinfo = getUserInfo();
        
        // get the cached value from user details
        if (uinfo != null)
        {
            UserInfo _uinfo = (UserInfo) uinfo;
            effectivePVL = _uinfo.getPreferredViewingLocaleInternal(hasNoException);
        }
        
        // The session locale is used only when the user info lookup did not succeed. If that
        // locale is the user default, there is nothing to fall back to and InvalidLocale is
        // thrown.
        if(!hasNoException.get())
        {
            // If user's default locale is set, it takes effect
            if (isUserDefaultLocale())
            {
                throw new SDKException.InvalidLocale();
            }
            effectivePVL = getLocale();
        }        
        return effectivePVL; 
    }

    /**
     * This is the main method of the SecurityFactory and the entry point to 
     * create a SecuritySession.
     * 
     * <p>If the decoded session is marked as a server logon session,
     * server logon session is returned.</p>
     *
     * @param serializedSession The session identifier, i.e. the string returned by
     *                         <code>session.getSessionID()</code>, not the serialized session
     *                         object.
     * @return A newly constructed ISecuritySession
     * @throws SDKException If the sessionString param is null, empty or not a valid session
     * 
     **************************************************************************** 
     */
    public static ISecuritySession makeSession(String serializedSession) throws SDKException
    {
        return makeSessionHelper(serializedSession, SessionVersion.OLD);
    }
    
    /**
     * This is the main method of the SecurityFactory and the entry point to 
     * create a new-style SecuritySession.
     * 
     * @param sessionID The session identifier, i.e. the string returned by
     *                         <code>session.getSessionID()</code>, not the serialized session
     *                         object.
     * @return A newly constructed ISecuritySession
     * @throws SDKException If the sessionString param is null, empty or not a valid session
     * 
     **************************************************************************** 
     */
    public static ISecuritySession makeSession2(String sessionID) throws SDKException
    {
        return makeSessionHelper(sessionID, SessionVersion.NEW);
    }
    
    /**
     * @return
     * @throws SDKException 
     * @throws UnsupportedOperationException if sessionVersion is not OLD or NEW
     */
    private static ISecuritySession makeSessionHelper(String sessionID, SessionVersion version) throws SDKException
    {
        SessionParams sParams = decodeSerializedSession(sessionID);

        // The server logon session marker can only be looked for after decoding.

        // Server logon session is the session used implictly
        // in some methods such as obtaining personal/category folders (InfoStore#getFolder(IPropertyBag)).

        Property serverLogonProp = sParams.logonBag.getItem(PropertyIDs.SI_SERVER_LOGON_SESSION);
        if (serverLogonProp != null && serverLogonProp.getBoolean())
        {
            // The suffix makes the server logon session's URI differ from the ordinary session's
            // URI for the same ID.
            sParams.uri = sParams.uri.concat(",SI_SERVER_LOGON_SESSION=1");
            return new ServerLogonSession(sParams.aps, sParams.uri, sParams.failOverToken, sParams.cluster,
                    sParams.logonBag, sParams.sessionlocaleID);
        }
        
        // Passing deserialize=true makes init reuse a cached service only. On a miss the handler
        // is null and the shared-session logon below replaces this object.
        SecuritySession deserializedSession = new SecuritySession(sParams.aps, sParams.uri,
           sParams.failOverToken, sParams.cluster, sParams.logonBag, sParams.sessionlocaleID, true, version);

        // Try the cache first before just going and logging on
        if (deserializedSession.getHandler() == null)
        {
            LogonService ls;
            switch(version)
            {
                case NEW:
                    ls = new LogonService(sParams.aps, true);
                    break;
                case OLD:
                    ls = new LogonService(sParams.aps);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            
            
            // failOverToken is <aps>@failoverToken
            int delim = sParams.failOverToken.indexOf('@');
            String realToken = sParams.failOverToken.substring(delim + 1);
            deserializedSession = (SecuritySession)ls.sharedSessionLogon(realToken, sParams.uri);
        }
        
        // Set on both paths, so the locale from the session ID wins over whatever the shared logon
        // produced.
        deserializedSession.m_sessionlocale = sParams.sessionlocaleID;

        return deserializedSession;
    }
    
    /**
     * 
     ******************************************************************************** 
     * @return SessionParams, sessionLocaldID, aps, failover token, uri, cluster
     */
    private static SessionParams decodeSerializedSession(String serializedSession)
            throws SDKException
    {
        // A null or empty ID is rejected with InvalidArg, and so is any string the unpacker cannot
        // read, whatever exception it raises.
        if (serializedSession != null && serializedSession.length() != 0)
        {
            PropertyBag serializeBag = new SDKPropertyBag();
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(serializedSession);
            try
            {
                serializeBag.unpack(unpacker);
            }
            catch (Exception e)
            {
                throw new SDKException.InvalidArg(serializedSession);
            }

            SessionParams sParams = new SessionParams();

            // pull out the session locale
            Property sessionLocaleIDProp = serializeBag.getItem(PropertyIDs.SI_SDK_SESSION_LOCALE);
        
            // In case the property is not there
            if ( sessionLocaleIDProp == null)
            {
                sParams.sessionlocaleID = -1;
            }
            else
            {
                sParams.sessionlocaleID = sessionLocaleIDProp.getInt();
            }

            // Now remove SI_SDK_SESSION_LOCALE from the logon property bag
            serializeBag.removeLocal(PropertyIDs.SI_SDK_SESSION_LOCALE);
            // The locale was removed first, so the logon bag kept as m_logonInfoBag never carries
            // it. createSerializationBag adds it back from m_sessionlocale.
            sParams.logonBag = serializeBag;
            
            Property cmsProp = serializeBag.getItem(PropertyIDs.SI_APS_NAME);
            if (cmsProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_APS_NAME");
            }
            sParams.aps = cmsProp.getString();

            Property tokenProp = serializeBag.getItem(PropertyIDs.SI_FAILOVER_TOKEN);
            if (tokenProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_FAILOVER_TOKEN");
            }
            // reconstruct: aps@failovertoken
            sParams.failOverToken = sParams.aps + "@" + tokenProp.getString();

            Property uriProp = serializeBag.getItem(PropertyIDs.SESSIONID);
            if (uriProp == null)
            {
                throw new SDKException.PropertyNotFound("SESSIONID");
            }
            sParams.uri = uriProp.getString();
            // The bag holds only the SESSIONID part of the URI. OcaURI rebuilds the full URI from
            // the APS name, mirroring OcaURI.getString in createSerializationBag.
            OcaURI fullURI = new OcaURI(sParams.aps, PropertyIDs.SESSIONID, sParams.uri);
            sParams.uri = fullURI.toString();

            Property clusterProp = serializeBag.getItem(PropertyIDs.SI_CLUSTER_NAME);
            if (clusterProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_CLUSTER_NAME");
            }
            sParams.cluster = clusterProp.getString();

            // SI_SESSION_USER set to true is how createSerializationBag marks a logged-off
            // session. Absent or false means the session is active.
            Property loggedOffProp = serializeBag.getItem(PropertyIDs.SI_SESSION_USER);
            if (loggedOffProp != null && loggedOffProp.getBoolean())
            {
                sParams.sessionLogoff = true;
            }
            else
            {
                sParams.sessionLogoff = false;
            }

            return sParams;
        }
        else
        {
            throw new SDKException.InvalidArg(serializedSession);
        }
    }


    /**
     **************************************************************************** 
     * Handler for a logged off session; every invocation forces a new logon.
     */
    private static class ExpiredSessionHandler implements IManagedService
    {
        private ServerSpec m_spec;

        private String m_token;

        private String m_uri;

        public ExpiredSessionHandler(ServerSpec spec, String token, String uri)
        {
            m_spec = spec;
            m_token = token;
            m_uri = uri;
        }

        public String getAPS()
        {
            return m_spec.getAPS();
        }

        public IStubHelper getHelper()
        {
            return null;
        }

        public String getID()
        {
            return "";
        }

        public String getSvc()
        {
            return "Session";
        }

        public ServerSpec getSvr()
        {
            return m_spec;
        }

        public String getToken()
        {
            return m_token;
        }
        
        public void setToken(String fToken)
        {
            // Do nothing. Session does not use this.
        }

        public String getURI()
        {
            return m_uri;
        }
        
        public byte[] getKey()
        {
            return null;
        }
        
        public void setKey(byte[] key)
        {
            // Nothing
        }

        public boolean isDead()
        {
            return true;
        }
        
        public String getCookie()
        {
            return null;
        }
        
        public void setCookie(String cookie)
        {
            // Ignore
        }
        
        public void setID(String id)
        {
            // Session stub never has a guid.
        }

        /**
         * Every remote call through this handler fails with a logoff exception wrapping
         * LogonFailover for this APS, which is what drives re-authentication.
         */
        public Object invoke(Method method, Object[] args, Map context) throws Exception
        {
            throw new IManagedService.ManagedLogoffException(new OCAFrameworkException.LogonFailover(getAPS(),null));
        }

        public void terminate(Exception e)
        {
            // Nothing to clean up
        }
    }

   

    /**
     * Builds the property bag that makes up the session id.
     */
    protected PropertyBag createSerializationBag()
    {
        PropertyBag collaterals;
        if (m_logonInfoBag != null)
        {
            // Copied so that updating it with the user info does not change the session's live
            // logon bag.
            collaterals = ((PropertyBag) m_logonInfoBag).copy();
            if (m_userInfo != null)
            {
                UserInfo userInfo = (UserInfo) m_userInfo;
                userInfo.updateLogonInfoBag(collaterals);
            }
        }
        else
        {
            collaterals = new PropertyBag();
        }
        String sessionID = OcaURI.getString(getUserURI(), PropertyIDs.SESSIONID);
        collaterals.addItem(PropertyIDs.SESSIONID, sessionID, 0);
        collaterals.addItem(PropertyIDs.SI_APS_NAME, getAPSName(), 0);
        // the token is stored without its <aps>@ prefix
        String token = getLogonToken().substring(getLogonToken().indexOf("@") + 1);
        // decodeSerializedSession puts "<aps>@" back in front. A token without '@' is stored whole
        // because indexOf gives -1.
        collaterals.addItem(PropertyIDs.SI_FAILOVER_TOKEN, token, 0);
        collaterals.addItem(PropertyIDs.SI_CLUSTER_NAME, getClusterName(), 0);
        try
        {
            // Nothing is written when no locale was set, so decoding yields -1 again. The
            // user-default ID is written as is. Any other ID is written after a round trip through
            // Locale and back.
            if (m_sessionlocale != -1)
            {
                int localeID = LocaleConversion.ceLocaleUserDefault;
                if (m_sessionlocale != LocaleConversion.ceLocaleUserDefault.intValue())
                {
                    Locale currLocale = getLocale();
                    localeID = LocaleConversion.convertToID(currLocale);
                }
                collaterals.addItem(PropertyIDs.SI_SDK_SESSION_LOCALE, new Integer(localeID), 0);
            }
        }
        catch (SDKException e)
        {
            // A locale that fails to convert is only logged. The session ID is still produced,
            // just without the locale.
            if (LOG.isWarnEnabled())
            {
                LOG.warn("createSerializationBag() failed to serialize locale, msg=" + e.getMessage(), e);
            }
        }
        // SI_SESSION_USER marks a logged off session
        if (m_sessionLoggedOff)
        {
            collaterals.addItem(PropertyIDs.SI_SESSION_USER, Boolean.TRUE, 0);
        }
        return collaterals;
    }

    /** 
     ****************************************************************************
     * This returns the session id or serialized session. This is a property bag
     * of all the session params.
     */ 
    public String getSessionID()
    {
        // The packed form must stay readable by the WireOb3Unpacker in decodeSerializedSession.
        PropertyBag serialBag = createSerializationBag();
    
        IBagPacker packer = new WireOb3Packer();
        return packer.pack(serialBag, 0, 0, true);
    }
    
    /**
     * This returns the CUID of the session.
     */
    public String getSessionCUID() throws SDKException
    {
        return m_logonInfoBag.getString(PropertyIDs.SI_SESSION_CUID);
    }
  
    /**
     * Returns the time offset value.
     */
    public long getTimeOffset() throws SDKException
    {
        // Holds the value setupTimeOffset stored in place of the server timestamp.
        return m_logonInfoBag.getLong(PropertyIDs.SI_TIME_OFFSET);
    }
    
    /**
     * Gets the client type CUID.
     */
    public String getClientTypeCUID() throws SDKException
    {
        return m_logonInfoBag.getString(PropertyIDs.SI_LOGON_CLIENT_TYPE);
    }

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");

    private IManagedService m_handler;
    private SessionExOperations m_sessionStub;// Any kind of session operations would work
    
    private ISecCacheController m_cache;
    private CacheController m_legacyCache; // The cache controller using OCA

    private IUserInfo m_userInfo;
    /**
     * -1 means not yet fetched. getAPSVersion fills both on first use.
     */
    private int m_apsVersionInt = -1;
    private int m_apsMajorVersion = -1;
    private Map m_objectLocals = EmptyCollections.MAP ;
    private boolean m_sessionLoggedOff;
    private int m_sessionFolderID;
    private SessionVersion m_sessionVersion = SessionVersion.OLD;
    
    static final String SESSION_TOKEN_ID = "ONEOFF";
    static final String FAILOVER_TOKEN_ID = "FAILVR";
    static final String SHARED_SESSION_TOKEN_ID = "SHARED";

    private IProperties m_logonInfoBag;

    // The local in the ILogonInfo.SI_SDK_SESSION_LOCALE is the id.
    private int m_sessionlocale;

    private boolean m_noCache;
    
    private static final String NOCACHE = "businessobjects.enterprise.securitysession.nocache";
    private static final String MAGIC_URI2 = "osca:iiop://;S2SDSCVRY=true";
    
    // caches APS versions
    private static final ISimpleCache s_versionCache = new SimpleCache(new HashMap(), -1L);
    
    // shared helper instance
    private static ISimpleCache.IRefreshHelper m_apsVersionHelper = CMSVersionCacheHelper.getInstance();
    
    private static final int s_version = findSDKVersion();
    private static final SecurityStubHelperFactory s_securityStubFactory = new SecurityStubHelperFactory();    
    
    
     /**
      ****************************************************************************
      * Helper to get the SDK version number
      */
     private static int findSDKVersion()
     {
         // A non-numeric bobj.sdk.version makes Integer.parseInt throw during class
         // initialization, so the class fails to load.
         String versionStr = System.getProperty("bobj.sdk.version");
         if (versionStr == null)
         {
             // No version property set. Assume its 1400.
             return 1400;
         }
         return Integer.parseInt(versionStr);
     }

     
     /**
      **************************************************************** 
      * stub narrowing class
      */
     private static class SecurityStubHelper extends AbstractStubHelper
     {
        
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object)
        {
           try {
              // Tries the most derived interface first and falls back on BAD_PARAM, so the stub
              // keeps the widest operation set the server supports. If even SessionBatch fails,
              // its BAD_PARAM reaches the caller.
              return SessionBatchEx3Helper.narrow(object);
           }
           catch (BAD_PARAM ex) {
              try
              {
                 return SessionBatchEx2Helper.narrow(object);
              }
              catch (BAD_PARAM ex2)
              {
                 try
                 {
                    return SessionBatchExHelper.narrow(object);
                 }
                 catch (BAD_PARAM ex3)
                 {
                    return SessionBatchHelper.narrow(object);
                 }
              }
          }
        }
        
        public void release( Object object )
        {
           SessionBatchOperations stub = (SessionBatchOperations)object;
           stub.free();
        }
        
     }
     
     
     /**
      * helper factory class
      */
     private static class SecurityStubHelperFactory implements IManagedService.IHelperFactory
     {
        /**
         * One helper is shared by every session, so it holds no per-session state.
         */
        private final SecurityStubHelper m_securityStubHelper = new SecurityStubHelper();
        
        public IManagedService.IStubHelper makeHelper()
        {
           return m_securityStubHelper;
        }
        
     }

     private static final char ENCODE_DELIMITER = '\t';
     private static final String UTF8 = "UTF-8";
     /*
      * Returns the placeholders of each EnterpriseNode, keyed by CUID.
      */
     public Map getExecutionInfo() throws SDKException
     {
        InfoStoreEx3 stub = null;
        try
        {
           // Uses an unmanaged InfoStore service. If none is returned, the result is an empty map
           // rather than an error.
           com.dranetor.thirdparty.org.omg.CORBA.Object s = ServiceMgrFactory.getServiceMgr().getUnmanagedService(
              "InfoStore", m_handler.getSvr(), MAGIC_URI2);
           if (s == null)
              return new HashMap();

           stub = InfoStoreEx3Helper.narrow(s);
           LOG.assertNotNull(stub, "stub is null.");      
           
           // send the query
           InfoWireObjects3Holder out = new InfoWireObjects3Holder();
           InfoObjectWireIteratorEx3Holder itrHolder = new InfoObjectWireIteratorEx3Holder();
           List<PropertyBag> props = null;
           try
           {
              String query = "select si_cuid, si_placeholders from ci_systemobjects where si_kind = 'EnterpriseNode'";
              // The first batch arrives in out. An iterator in itrHolder means more batches
              // follow, fetched until moreData turns false.
              stub.queryEx3(1400, 0, query.toString(), out, itrHolder);
              info_wire_ob3[] objects = out.value;
              if (objects.length != 0)
              {
                  // we should have v3 unpacker here
                  InfoObjectWireIteratorEx3 itr = itrHolder.value;
                   props = new ArrayList<PropertyBag>();
                IBagUnpacker unpacker = new WireOb3Unpacker();
                unpackToBag(objects, unpacker, props);
                  if (itr != null)
                   {
                      com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder moreData = new com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder();
                      do
                      {
                          itr.getNextBatchEx3(1400,out,moreData);
                          objects = out.value;
                          unpackToBag(objects, unpacker, props);
                   } while (moreData.value);
                   }
              }
           }
           catch (oca_abuse abuse)
           {
              LOG.warn("SecuritySession.getExecutionInfo(): server error", abuse);
              throw SDKException.map(abuse);
           }
           finally
           {
              // The iterator is freed even when the query or a batch fails.
              if (itrHolder.value != null)
              {
                 (itrHolder.value).free();
              }
           }
           
           // A reachable InfoStore with no EnterpriseNode objects throws ObjectNotFound, unlike
           // the empty map returned when no service is found.
           if (props == null || props.size() == 0)
           {
              throw new SDKException.ObjectNotFound("EnterpriseNode");
           }
           // build map of results
           Map<String, INameValuePairs> ret = new HashMap<String, INameValuePairs>(props.size());
           for (Iterator iter = props.iterator(); iter.hasNext(); )
           {
              PropertyBag node = (PropertyBag)iter.next();
              String cuid = node.getString(PropertyIDs.SI_CUID);
              PropertyBag bag = node.getPropertyBag(PropertyIDs.SI_PLACEHOLDERS);
              INameValuePairs placeholders = null;
              if (bag != null)
              {
                 placeholders = new NameValuePairs(bag);
              }
              // A node without SI_PLACEHOLDERS maps to null. A repeated CUID keeps the last node.
              ret.put(cuid, placeholders);
           }
           return ret;
        }
        catch ( OCAFrameworkException e )
        {
           throw SDKException.map(e);
        }
        finally
        {
            // The stub is always freed. A CORBA failure while freeing is only logged, so it cannot
            // replace the result or the original exception.
            if (stub != null)
            {
                try
                {
                    stub.free();
                }
                catch (SystemException e)
                {
                    LOG.warn("find(): failed to release resource", e);
                }
            }
        }
     }

     /**
      * @param objects
      * @param unpacker
      * @param props
      */
     private void unpackToBag(info_wire_ob3[] objects, IBagUnpacker unpacker, List<PropertyBag> props)
     {
         for (int i = 0; i < objects.length; ++i)
         {
             info_wire_ob3 object = objects[i];
             // Wire objects with uid 0 are skipped. The one unpacker is reinitialized for each
             // object.
             if (object.uid != 0)
             {
                 PropertyBag newBag = new SDKPropertyBag();                         
                 unpacker.initialize(object.propBag);
                newBag.unpack(unpacker);

                // update the cached bag with SI_NAME & SI_ID
                newBag.setProperty(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_NAME, object.name);
                newBag.setProperty(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_ID, new Integer(object.uid));
                     props.add(newBag);
                 
             }
         }
     }
     
     /**
      * The HMAC key is the cluster's SI_GUID as UTF-8 bytes, read through the non-expiring cluster
      * cache. A missing bag or GUID throws Unexpected.
      */
     private byte[] getSecretKey() throws SDKException
     {
         try
         {        
            // get SI_GUID from the cluster object cache to compute the hmac
            PropertyBag props = (PropertyBag) ClusterObjectCache.CLUSTER_OBJECT_NO_EXPIRE_CACHE.get(
                     getClusterName(),
                     new Object[] { this, PropertyIDs.SI_GUID },
                     ClusterObjectCache.CLUSTER_OBJECT_NO_EXPIRE_HELPER);
                 
             if (props != null)
             {
                 String guid = props.getString(PropertyIDs.SI_GUID);
                 if (guid != null)
                 {
                     return guid.getBytes(UTF8);
                 }
             }
             throw new SDKException.Unexpected();
         }
         catch(ISimpleCache.RefreshException e)
         {
            throw (SDKException) e.getReason();
         }
         catch (UnsupportedEncodingException e)
         {
            // not reachable
            throw new SDKException.Unexpected(e);
         }
     }
     
     public String getTrustedToken(String[] inputStrings, String timestamp) throws SDKException
     {
         // Both arguments are required. The elements of inputStrings are also dereferenced in the
         // sizing loop, so a null element throws NullPointerException there before encode sees it.
         if ((inputStrings == null) || (timestamp == null))
         {
            if (LOG.isDebugEnabled())
            {
               LOG.debug("SecuritySession.getTrustedToken: null input");
            }
                throw new SDKException.InvalidArg();
         }
         // buffer size is 2 * (sum of strings.length + userCUID.length + timestamp.length) + inputStrings.length + 2;
         int capacity = 0;
         for (int i = 0; i < inputStrings.length; i++)
         {
             capacity += inputStrings[i].length();
         }
         capacity += timestamp.length();
         String userCUID = ((UserInfo)getUserInfo()).getUserCUID(this);
         capacity += userCUID.length();
         // Each character can double when encode escapes a tab, and the delimiters add one slot
         // per input string plus two more. For inputs {"a", "b<tab>c"}, timestamp "t" and CUID
         // "u", the lengths sum to 6, which gives 6*2+2+2 = 16 slots, of which 11 are used.
         capacity = capacity * 2 + inputStrings.length + 2;
         
         char[] buff = new char[capacity];
         int endIndex = 0;
         // The layout is each input followed by a tab, then one extra tab, the timestamp, a tab
         // and the user CUID. The extra tab still separates the input list from the timestamp when
         // the list is empty.
         for (int i = 0; i < inputStrings.length; i++)
         {
             endIndex = encode(inputStrings[i], buff, endIndex);
             buff[endIndex++] = ENCODE_DELIMITER;
         }
        buff[endIndex++] = ENCODE_DELIMITER;
         endIndex = encode(timestamp, buff, endIndex);
         buff[endIndex++] = ENCODE_DELIMITER;
         endIndex = encode(userCUID, buff, endIndex);
         try
         {
            
             String input = new String(buff, 0, endIndex);
             // The HMAC output is UTF-8 encoded and then Base64 encoded. Any failure here,
             // including from the key lookup, becomes EncryptionError.
             String hmac = HMACGenerator.hmac(input, getSecretKey());
             return EncodeUtils.base64Encode(hmac.getBytes(UTF8));
         }
         catch (Exception e)
         {
            throw new SDKException.EncryptionError(e);
         }
         
     }
     
     /**
      * Copies value into out starting at nextIndex, writes a backslash before every tab, and
      * returns the next free index. A null value writes nothing. The caller must size out for up
      * to twice the value's length.
      */
     static int encode(String value, char[] out, int nextIndex)
     {
         if (value != null)
         {
             for (int i = 0; i < value.length(); i++)
             {
                 char nextChar = value.charAt(i);
                 if (nextChar == ENCODE_DELIMITER)
                 {
                     out[nextIndex++] = '\\';
                 }
                 out[nextIndex++] = nextChar;
             }
         }
         return nextIndex;
     }
     
     public IProperties getSystemInfoProperties() throws SDKException
     {
        try
        {
            // Read through the expiring cluster cache, unlike the secret key. A missing bag or
            // SI_SYSTEM_INFO entry throws Unexpected.
            PropertyBag props = (PropertyBag)ClusterObjectCache.CLUSTER_OBJECT_CACHE.get(
                getClusterName(),
                new Object[] {this, PropertyIDs.SI_SYSTEM_INFO},
                ClusterObjectCache.CLUSTER_OBJECT_HELPER);
            if (props != null)
            {
                IProperties ret = props.getPropertyBag(PropertyIDs.SI_SYSTEM_INFO);
                if (ret != null)
                {
                    return ret;
                }
            }
            throw new SDKException.Unexpected();
        }
        catch(ISimpleCache.RefreshException e)
        {
            throw (SDKException) e.getReason();
        }
     }

    
    public boolean equals(Object ss)
    {
       // Two sessions are equal when their user URIs match, whatever the ISecuritySession
       // implementation. hashCode uses the same URI, so the two stay consistent.
       if (ss instanceof ISecuritySession)
       {
          String userURI = getUserURI();
          String otherURI = ((ISecuritySession) ss).getUserURI();
          return userURI.equals(otherURI);
       }
       else
       {
          return false;
       }
    }

    public int hashCode()
    {
       String userURI = getUserURI();
       return userURI.hashCode();
    }

    /**
     * The key lives on the handler, so sessions sharing a handler share it. ExpiredSessionHandler
     * returns null and ignores sets.
     */
    public byte[] getSessionKey()
    {
    	return m_handler.getKey();
    }
    
    public void setSessionKey(byte[] key)
    {
    	m_handler.setKey(key);
    }
    
    /**
     * 
     * The time offset between the client and server is calculated at setup time:
     * offset value = (Server Time) - (Client Time)
     * 
     **/
    private void setupTimeOffset()
    {
       // The offset is server time minus client time at construction. A server timestamp of
       // 1,000,500 ms read when the client clock shows 1,000,000 gives 500. The timestamp is
       // removed and replaced by SI_TIME_OFFSET, so running this again on the same bag does
       // nothing.
       IProperty prop  = m_logonInfoBag.getProperty(PropertyIDs.SI_SERVER_TIMESTAMP);
       if(prop!=null)
       {
            long timeoffSet = m_logonInfoBag.getLong(PropertyIDs.SI_SERVER_TIMESTAMP) - System.currentTimeMillis();
            // remove the server timestamp
            m_logonInfoBag.removeLocal(PropertyIDs.SI_SERVER_TIMESTAMP);
            // set the timeofFset in its place
            m_logonInfoBag.setProperty(PropertyIDs.SI_TIME_OFFSET, timeoffSet);
       }
    }

    
 }
