package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * Factory for all security objects that have to be
 * constructed.
 *
 */
public class SecurityFactory
{
	/**
	 * Logger
	 */
    private static final ILogger LOG	= LoggerManager.getLogger( "com.dranetor.sdk.occa.security.internal.SecurityFactory" );   
	
	/**
	 * Factory instance
	 */
	private static SecurityFactory singleton;
	
	/**
	 * Guards the lazy creation in getFactory so concurrent first callers share one instance. The
	 * constructor stays public, so other instances can still be made.
	 */
	private static Object lock = new Object();
	
	/**
	 * Returns the default implementation of this factory.
	 *
	 */
	static public SecurityFactory getFactory()
	{
      synchronized (lock)
      {
        if ( singleton == null )
        {
          singleton = new SecurityFactory();
        }
        return singleton;
      }
	}
	
	/**
	 * Default constructor.
	 */
	public SecurityFactory(){}
	

	/**
	 * Creates a new security manager
	 */
	public ISecurityMgr makeSecurityMgr() throws SDKException
    {
        return new SecurityMgr();
    }
	    
    // Replaces "localhost" (optionally followed by a port) with the local host name.
    private String resolvedAps(String aps)
    {
    	// The comparison ignores case under a fixed locale, so "LOCALHOST" matches whatever the
    	// default locale is. A null aps throws NullPointerException here.
    	String aps_l = aps.toLowerCase(Locale.ENGLISH);
    	String thisHostName = aps;
    	try
    	{
			if (aps_l.compareTo("localhost") == 0)
			{
				InetAddress localhostAddr = InetAddress.getLocalHost();
				String localhostName = localhostAddr.getHostName();				
				thisHostName = localhostName;
			}
			else if (aps_l.startsWith("localhost:"))
			{
				InetAddress localhostAddr = InetAddress.getLocalHost();
				String localhostName = localhostAddr.getHostName();
				// "localhost" is nine characters, so the port part keeps its original text; for
				// example "LocalHost:6400" with host "host1" gives "host1:6400". If the lookup
				// fails, the input is returned unchanged.
				thisHostName = localhostName + thisHostName.substring( 9 );
			}
    	}
    	catch(UnknownHostException e)
    	{
    		/* leave thisHostName as-is */
    	}
        return thisHostName;
    }

  /**
	 * Constructs a logon service reference. This is used internally by our
	 * public API.
	 *
	 * @param aps
	 * @return Returns a ILogonService
	 * @throws SDKException
	 */
	public ILogonService makeLogonService(String aps) throws SDKException
	{
    if ( LOG.isDebugEnabled() )
    {
      LOG.debug( "makeLogonService(): aps=" + aps );
    }
		return new LogonService( resolvedAps(aps) );
  }
		
  public ILogonService makeLogonService2(String cms) throws SDKException
  {
    if ( LOG.isDebugEnabled() )
    {
      LOG.debug( "makeLogonService2(): cms=" + cms );
    }
    // The true flag and the "2" names select the new session style; the other makers build OLD
    // sessions.
    return new LogonService( resolvedAps(cms), true );
  }
	
  public ISecuritySession makeSecuritySession(String aps, String uri, String token, String cluster)
    throws SDKException
  {
    return new SecuritySession( resolvedAps(aps), uri, token, cluster, SessionVersion.OLD);
  }
  /**
   * Constructs a security session, does not do a logon
   *
   * @param aps
   * @param uri
   * @param token an "encoded enterprise session token"
   * @throws SDKException
   */
  public ISecuritySession makeSecuritySession(String aps, String uri, String token, String cluster, IProperties loginInfo)
    throws SDKException
  {
    return new SecuritySession( resolvedAps(aps), uri, token, cluster, loginInfo, SessionVersion.OLD);
  }
  
  public ISecuritySession makeSecuritySession2(String cms, String uri, String token, String cluster, IProperties loginInfo)
    throws SDKException
  {
    return new SecuritySession( resolvedAps(cms), uri, token, cluster, loginInfo, SessionVersion.NEW);
  }
  
  /*
	 * Obtains a security session from its serialized form.
	 */
	public ISecuritySession makeSecuritySession(String sessionID)
    throws SDKException
	{
		// The serialized form is passed through as is; no localhost replacement is applied.
		return SecuritySession.makeSession( sessionID );
	}

  public ISecuritySession makeSecuritySession2(String sessionID)
                        throws SDKException 
  {
    return SecuritySession.makeSession2( sessionID );
  }

	/**
	 * Constructs a server session.
	 */
	public ISecuritySession makeServerSession(String aps, String cluster) throws SDKException
  {
    return new ServerSession(resolvedAps(aps), cluster);
  }
	
	/**
	 * Constructs a server logon session.
	 */
	public ISecuritySession makeServerLogonSession(String aps, String uri,
		String token, String cluster, IProperties loginInfoBag)
			throws SDKException
	{
		return new ServerLogonSession(resolvedAps(aps), uri, token, cluster, loginInfoBag);
	}
	
	
	/**
	 * Constructs a security cache controller
	 * @param handler
	 * @param session
	 * @return ISecCacheController
	 * @throws SDKException
	 */
	ISecCacheController makeCacheController(final IManagedService handler, ISecuritySession session, boolean useCAM)
		throws SDKException
	{
  		return new CacheControllerEx(handler, session, useCAM);
	}
	
	/**
	 * Constructs a security token manager
	 * @param handler
	 * @return ILogonTokenMgr
	 * @throws SDKException
	 */
	ILogonTokenMgr makeLogonTokenMgr(final IManagedService handler)
		throws SDKException
	{
          // This manager has no subscriber, so createSessionToken on it always throws InvalidArg.
          return new LogonTokenMgr(handler);
	}
	
	ILogonTokenMgr2 makeLogonTokenMgr2(final IManagedService handler, final ISecuritySession2 session2)
            throws SDKException
        {
              // Rebuilds the full token as APS name, '@', then the token without host. This
              // matches the format createLogonToken returns, and it is stored back on the session.
              LogonTokenUpdateEvent eventHandler = new LogonTokenUpdateEvent()
              {
                    public void logonTokenNoHostUpdated(String tokenWithoutHost)
                    {
                          String newToken = session2.getAPSName() + '@' + tokenWithoutHost;
                          session2.setLogonToken(newToken);
                    }
              };
              
              return new LogonTokenMgr(handler, eventHandler);
        }
	
	/**
	 * Constructs UserInfo
	 * @param handler
	 * @param loginInfoBag
	 * @param securitySession
	 * @param noCache
	 * @return IUserInfo
	 * @throws SDKException
	 */
	IUserInfo makeUserInfo(final IManagedService handler, final IProperties loginInfoBag, final ISecuritySession securitySession, final boolean noCache)
		throws SDKException
	{
		return new UserInfo(handler, loginInfoBag, securitySession, noCache);
	}
	
	/** Creates a new {@link ISecurityInfoMgr} object.
	 * @param session the security session to use
	 */
	ISecurityInfoMgr makeSecurityInfoManager(ISecuritySession session)
		throws SDKException
	{
		return new SecurityInfoMgr(session);
	}
}
