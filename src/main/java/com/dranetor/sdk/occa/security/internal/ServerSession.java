/*
 * Provides a session for calling APS services from the server side, without a logged-on user. Most
 * security, locale and token accessors throw, and the rest return fixed values. Both the argument
 * constructor and readExternal go through init, which asks the current ServiceMgr for a managed
 * "Session" service bound to an APS and cluster. That managed service is the only state the APS
 * and cluster names are read from, and getSessionID and toString are built on those names. The
 * public no-argument constructor leaves m_handler null until readExternal runs, so getAPSName and
 * getClusterName fail before then.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.collections.ISupportObjectLocal;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs._SessionBatchStub;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKException.RightsAdmin;
import com.dranetor.sdk.exception.SDKException.Serialization;
import com.dranetor.sdk.exception.SDKException.Unexpected;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Map;

/**
 * This implementation of {@link ISecuritySession} is needed for calling APS services via ServiceMgr.
 *
 *
 */
class ServerSession implements ISecuritySession, Externalizable, ISupportObjectLocal
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");
    
    // the ManagedService that keeps the HA info
    private IManagedService m_handler;
    /**
     * Starts as the shared EmptyCollections.MAP and is replaced wholesale through setObjectLocals;
     * nothing here copies or merges the map.
     */
    private Map m_objectLocals = EmptyCollections.MAP;

    /**
     * Creates a handler that basically forwards all "get" calls for services, using ServiceMgr.
     * @param aps - name of an APS (AdaptiveProcessingServer which holds services configured in config files).
     * @param cluster - name of cluster.
     * @throws SDKException
     */
    ServerSession(String aps, String cluster) throws SDKException {
        try {
            // Any OCAFrameworkException from the ServiceMgr lookup is converted by
            // SDKException.map, so callers see only SDKException.
            init(aps, cluster);
        }
        catch (OCAFrameworkException e) {
            throw SDKException.map(e);
        }
    }

    /**
     * Used for externalization.
     */
    public ServerSession() {
    }

    // externalization support
    //
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order (APS name, cluster name, ServiceMgr) must match the read order in
        // readExternal. writeUTF rejects null and strings whose encoding exceeds 65535 bytes.
        out.writeUTF(getAPSName());
        out.writeUTF(getClusterName());
        out.writeObject(ServiceMgrFactory.getServiceMgr());
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        String aps = in.readUTF();
        String cluster = in.readUTF();
        // The serialized ServiceMgr is read only to keep the stream aligned and is then discarded.
        // init uses whatever ServiceMgrFactory returns in this process.
        in.readObject();
        try {
            init(aps, cluster);
        }
        catch (OCAFrameworkException e) {
            // A lookup failure during deserialization is reported as SDKException.Serialization
            // rather than through SDKException.map.
            throw new Serialization(e);
        }
    }
    
    // start of implementation of ISecuritySession
    // note: some methods like getRights() are not implemented
    //
    public String getAPSName()
    {
        // in this implementation the APS name is the user info
        return m_handler.getAPS();
    }

    /**
     * Returns the constant 1400 without contacting any server, as the overload below and
     * getSDKVersion do.
     */
    public int getAPSVersion() throws SDKException
    {
        return 1400;
    }

    /**
     * The maj flag is ignored, so major and full versions are the same constant.
     */
    public int getAPSVersion( boolean maj ) throws SDKException
    {
        return 1400;
    }

    public String getAPSVersionString() throws SDKException
    {
        throw new Unexpected();
    }

    public String getClusterName()
    {
        // The cluster comes from the ServerSpec stored in the managed service, which is the
        // cluster passed to init.
        return m_handler.getSvr().getCluster();
    }

    /**
     * Rights, cache, logon-token and user-info accessors are not available on this session and
     * throw Unexpected.
     */
    public IRights getRights() throws SDKException
    {
        throw new Unexpected();
    }

    /**
     * Unlike its neighbours, this accessor signals the unsupported call with the RightsAdmin
     * exception type.
     */
    public IRightsAdmin getRightsAdmin() throws SDKException
    {
        // user took this route, there's no support
        throw new RightsAdmin();
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        throw new Unexpected();
    }

    public ICacheController getSecCache() throws SDKException
    {
        throw new Unexpected();
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        throw new Unexpected();
    }

    public ISecRights getRightsEx() throws SDKException
    {
    		throw new Unexpected();
    }
    
    public ISecRightsAdmin getRightsAdminEx() throws SDKException
    {
        throw new Unexpected();
    }
    
    public ISecCacheController getSecCacheEx() throws SDKException
    {
        throw new Unexpected();
    }
    
    public ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException
    {
        throw new Unexpected();
    }
    
    public IUserInfo getUserInfo() throws SDKException
    {
        throw new Unexpected();
    }

    public String getUserURI()
    {
        // This fixed URI is passed to getManagedService in init and is also the second field of
        // getSessionID.
        return "osca:iiop://;S2SDSCVRY=true";
    }

    public String getLogonToken()
    {
        // The logon token and session token are constants; the logon token is passed to init and
        // is part of the session ID.
        return "";
    }

    public String getSessionToken()
    {
        return "";
    }

    /**
     * Nothing is released here, so isSessionLoggedOff and isSessionExpired still return false
     * after logoff or expire.
     */
    public void logoff()
    {
    }
    
    @Override
    public String toString()
    {
        return "(ServerSession:userInfo=" + getAPSName() + ")";
    }

    // implementation for copying ServiceMgr's functionality
    //
    private void init(String aps, String cluster) throws OCAFrameworkException {
        // The factory's helpers override only narrow, release and getService and rely on
        // AbstractStubHelper for the rest.
        IManagedService.IHelperFactory factory = new IManagedService.IHelperFactory() {
            public IManagedService.IStubHelper makeHelper() {
                return new AbstractStubHelper() {
                    // take advantage of inheritance, only implement minimal stuff
                    public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
                        // The CORBA object is returned unchanged because getService already yields
                        // the stub type.
                        return object;
                    }
                    public void release(Object object) {
                    }
                    // All four arguments are ignored, and each call creates a new
                    // _SessionBatchStub.
                    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String logonToken) throws OCAFrameworkException {
                        return new _SessionBatchStub();
                    }
                };
            }
        };
        // use ServiceMgr for creating high availability stubs
        m_handler = 
            ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", 
                    "Session", new ServerSpec(aps, "aps", aps, cluster)
                    , getUserURI(), getLogonToken(), factory);
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.celib.collections.ISupportObjectLocal#getObjectLocals()
     */
    public Map getObjectLocals()
    {
        return m_objectLocals;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.celib.collections.ISupportObjectLocal#setObjectLocals(java.util.Map)
     */
    public void setObjectLocals( Map sessionLocals )
    {
        m_objectLocals = sessionLocals;
    }

    public int getSDKVersion() {
    	return 1400;
    }

    public String getSessionID()
    {
        // Joins APS name, user URI, logon token and cluster name with commas, in that order. Two
        // sessions on the same APS and cluster therefore produce equal IDs.
        StringBuffer sessionID = new StringBuffer();
        sessionID.append(getAPSName());
        sessionID.append(',');
        sessionID.append(getUserURI());
        sessionID.append(',');
        sessionID.append(getLogonToken());
        sessionID.append(',');
        sessionID.append(getClusterName());
        return sessionID.toString();
    }

    public String getSessionCUID() throws SDKException
    {
        throw new Unexpected();
    }

    public int getSessionFolderID() throws SDKException
    {
      // The folder ID is always 0, because setSessionFolderID discards its argument.
      return 0;
    }

    public boolean isSessionLoggedOff()
    {
      return false;
    }

    public boolean isSessionExpired()
    {
      return false;
    }

    public void setSessionFolderID(int sessionFolderID)
    {
    }

    public boolean isServerLogonSession()
    {
      return false;
    }

    public void expire()
    {
    }

    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException
    {
      throw new Unexpected();
    }

    public boolean isUserDefaultLocale() throws SDKException
    {
      throw new Unexpected();
    }

    public void setUserDefaultLocale() throws SDKException
    {
      throw new Unexpected();
    }

    public Locale getLocale() throws SDKException
    {
      // Locale reads and writes, execution info, trusted tokens and system properties all throw
      // Unexpected.
      throw new Unexpected();
    }

    public void setLocale(Locale value) throws SDKException
    {
      throw new Unexpected();
    }

    public Locale getEffectivePreferredViewingLocale() throws SDKException
    {
      throw new Unexpected();
    }

    public Map getExecutionInfo() throws SDKException
    {
      throw new Unexpected();
    }

    public String getTrustedToken(String[] parms, String identifier) throws SDKException
    {
      throw new Unexpected();
    }

    public IProperties getSystemInfoProperties() throws SDKException
    {
      throw new Unexpected();
    }

    public byte[] getSessionKey()
    {
      // There is no session key, so callers get null and must handle that case.
      return null;
    }

    public long getTimeOffset() throws SDKException
    {
      // The time offset and the client type CUID are unsupported and throw Unexpected.
      throw new Unexpected();
    }

    public String getClientTypeCUID() throws SDKException
    {
      throw new Unexpected();
    }  
   
}
