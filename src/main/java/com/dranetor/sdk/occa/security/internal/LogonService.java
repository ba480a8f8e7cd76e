/*
 * Logs on to one CMS, named at construction, through an unmanaged Logon service fetched anew for
 * every call. Each logon method sends its own request with VERSION and a StringHolder. makeSession
 * then turns the packed reply into a session URI, a failover token and a cluster name, removes the
 * first two from the bag and passes everything to SecurityFactory. The newStyle flag picks
 * makeSecuritySession2 over makeSecuritySession, and oca_abuse from the CMS is converted through
 * SDKException.map.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.ByteArrayOutputStream;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

/**
 * Logs on to one CMS through its Logon service. The CMS answers with a WireOb3 bag holding the
 * session ID (SESSIONID), the failover token (SI_FAILOVER_TOKEN), the cluster (SI_CLUSTER_NAME) and
 * the logon information the session keeps (user, time stamp, session CUID...).
 */
class LogonService implements ILogonService
{
    /**
     * Sent as the first argument of every Logon request.
     */
    private static final int VERSION = 1400;

    private final String m_aps;
    /**
     * Set once at construction; only makeSession reads it.
     */
    private final boolean m_newStyle;

    LogonService(String aps)
    {
        // A LogonService built with just a CMS name yields old-style sessions.
        this(aps, false);
    }

    LogonService(String aps, boolean newStyle)
    {
        m_aps = aps;
        m_newStyle = newStyle;
    }

    private LogonEx3 getLogon() throws SDKException
    {
        try
        {
            // Nothing is cached, so every request repeats this lookup, with m_aps given twice in
            // the ServerSpec. Framework and CORBA failures become a ServiceFailure naming the
            // Logon service and the CMS.
            return LogonEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon",
                    new ServerSpec(m_aps, "aps", m_aps), ""));
        }
        catch (OCAFrameworkException | SystemException e)
        {
            throw new SDKException.ServiceFailure("Logon", m_aps, e);
        }
    }

    public ISecuritySession userLogon(String user, String password, String authType) throws SDKException
    {
        return userLogon(user, password, authType, (IEnterpriseLogonInformation) null);
    }

    public ISecuritySession userLogon(String user, String password, String authType,
            IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        StringHolder props = new StringHolder();
        try
        {
            // The CMS writes the packed session properties into props, which makeSession reads
            // once the call returns.
            getLogon().UserLogon(VERSION, user, password, authType, "", props);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        return makeSession(props.value);
    }

    public ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String authType)
            throws SDKException
    {
        return userLogon(credential, manager, authType, (IEnterpriseLogonInformation) null);
    }

    /** Logs on as the user whose alias of that authentication type is the principal the credential names. */
    public ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String authType,
            IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        StringHolder props = new StringHolder();
        try
        {
            // Only the principal name of the credential is sent, with no password. getName can
            // throw GSSException, which is wrapped below.
            getLogon().UserLogonWithPrincipal(VERSION, credential.getName().toString(), authType, "", props);
        }
        catch (GSSException e)
        {
            throw new SDKException.ExceptionWrapper(e);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        return makeSession(props.value);
    }

    public ISecuritySession userLogonToSpecificCMS(String user, String password, String authType,
            IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        // A LogonService is already bound to a single CMS, so this is a plain userLogon.
        return userLogon(user, password, authType, logonInfo);
    }

    public ISecuritySession trustedLogon(String user, String password, IEnterpriseLogonInformation logonInfo)
            throws SDKException
    {
        // Fixes the authentication type to secEnterprise and forwards the user and password
        // unchanged.
        return userLogon(user, password, "secEnterprise", logonInfo);
    }

    public ISecuritySession logonWithToken(String token) throws SDKException
    {
        return logonWithToken(token, null);
    }

    public ISecuritySession logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        StringHolder props = new StringHolder();
        try
        {
            // Drops everything up to the first '@', so a token "cmsA@xyz" as built by makeSession
            // sends "xyz". With no '@', indexOf gives -1 and the whole token is sent; a null token
            // throws NullPointerException here.
            getLogon().LogonWithTokenEx3(VERSION, token.substring(token.indexOf('@') + 1), props);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        return makeSession(props.value);
    }

    /**
     * Sends the packed request with the method to the CMS. With a bag to fill, the CMS's answer (the CMS and
     * authentication method of the request's token) goes into it and no credential is returned; without one, the
     * credential the CMS hands out is returned.
     */
    public GSSCredential acquireSecurityContext(ByteArrayOutputStream buffer, String authMethod, SDKPropertyBag out)
            throws SDKException
    {
        StringHolder props = new StringHolder();
        Any credential;
        try
        {
            credential = getLogon().AcquireSecurityContext(VERSION, buffer.toByteArray(), authMethod, props);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        if (out == null)
        {
            // Without a bag, the returned Any must hold a GSSCredential or the cast throws
            // ClassCastException; props is then not read.
            return (GSSCredential) credential.extract_Value();
        }
        // With a bag, the returned Any is dropped and only props is used.
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(props.value);
        out.merge(unpacker);
        return null;
    }

    /** Joins a session already logged on elsewhere, from its failover token and URI. */
    ISecuritySession sharedSessionLogon(String token, String uri) throws SDKException
    {
        StringHolder props = new StringHolder();
        try
        {
            // Sends the SESSIONID value read from the URI, the same part makeSession writes with
            // new OcaURI.
            getLogon().SharedSessionLogon(VERSION, token, OcaURI.getString(uri, PropertyIDs.SESSIONID), props);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        return makeSession(props.value);
    }

    private ISecuritySession makeSession(String packedProps) throws SDKException
    {
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(packedProps);
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.unpack(unpacker);
        // These three reads must come before the removeLocal calls below. For example, m_aps
        // "cmsA" with failover token "xyz" gives the token "cmsA@xyz".
        String uri = new OcaURI(m_aps, PropertyIDs.SESSIONID, bag.getString(PropertyIDs.SESSIONID)).toString();
        String token = m_aps + '@' + bag.getString(PropertyIDs.SI_FAILOVER_TOKEN);
        String cluster = bag.getString(PropertyIDs.SI_CLUSTER_NAME);
        // The bag handed to the session keeps the logon information but loses the session ID and
        // failover token, which now travel as uri and token.
        bag.removeLocal(PropertyIDs.SESSIONID);
        bag.removeLocal(PropertyIDs.SI_FAILOVER_TOKEN);
        SecurityFactory factory = SecurityFactory.getFactory();
        return m_newStyle ? factory.makeSecuritySession2(m_aps, uri, token, cluster, bag)
                : factory.makeSecuritySession(m_aps, uri, token, cluster, bag);
    }
}
