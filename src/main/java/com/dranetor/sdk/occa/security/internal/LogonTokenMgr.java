/*
 * Issues and releases logon tokens through a remote session stub that is picked once, at
 * construction, from the handler's URI. New-style servers get one proxy and old-style servers
 * another, and the recorded version then steers every later call. On old-style servers, logon
 * tokens are created and released by remote calls. Tokens handed out carry the handler's APS name
 * and an '@' in front, and releaseToken strips that prefix again. Session tokens exist only on
 * new-style servers: the reply is decrypted with the handler's key, and a second decrypted value
 * is pushed to the subscriber given at construction.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

// This class should never be called outside of the security package.
class LogonTokenMgr implements ILogonTokenMgr, ILogonTokenMgr2
{
	/**
	 * Logger
	 */
	private static final ILogger LOG	= LoggerManager.getLogger( "com.dranetor.sdk.occa.security.internal.LogonTokenMgr" );

	/**
	 * For sending in calls to the EJBEngine.
	 */
	private IManagedService m_handler;

 	/**
   * Encapsulates the communication with the session service. This field is initialized in the constructor.
   */
  private SessionExOperations m_sessionStub;
  
  /**
   * Session style supported by the server.
   */
  private SessionVersion m_sessionVersion;
  
  /**
   * Interface to get notified when a logon token without the host has been updated via the 
   * CORBA call.
   */
  private LogonTokenUpdateEvent m_subscriber;
		
	/**
	 * Builds a manager without a subscriber, so createSessionToken on it always ends in an
	 * exception: either the version check or the subscriber check fails.
	 */
	LogonTokenMgr( IManagedService handler ) throws SDKException
	{
          this(handler, null);
	}
	
	LogonTokenMgr(IManagedService handler, LogonTokenUpdateEvent subscriber)
        throws SDKException
      {
      	m_handler = handler;
      	m_subscriber = subscriber;
              
   	    // The version chosen here stays fixed for the object's life, and createSessionToken casts
   	    // the stub to the new-style proxy, so this field and m_sessionStub must stay in step.
   	    if ( SessionCheck.isNewSessionStyle(m_handler.getURI()) )
        {
	      m_sessionStub = new _SessionBatchEx3Proxy( handler );
          m_sessionVersion = SessionVersion.NEW;
	    }
	    else
	    {
	      // old style session
	      m_sessionStub = new _SessionExProxy( handler );
          m_sessionVersion = SessionVersion.OLD;
	    }
      }
	
    /**
     * Works only on old-style servers. The null check runs before any remote call, and the
     * server's token is returned with the APS prefix, e.g. APS "cms1" and server token "abc" give
     * "cms1@abc".
     */
    public String createLogonToken( String clientComputerName, int validMinutes, int validNumOfLogons )
        throws SDKException
    {
      if ( LOG.isDebugEnabled() )
      {
        LOG.debug( "createLogonToken(): " + "machineName=" + clientComputerName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfLogons);
      }
      
      if( null == clientComputerName )
      {
        throw new SDKException.InvalidArg("clientComputerName");
      }
      
      try
      {
      	switch( this.m_sessionVersion ) 
        {
	        case NEW:
	        {
	          throw new SDKException.NotImplemented( "createLogonToken" );
	        }
      
	        default:
	        {
			    StringHolder strTokenHolder = new StringHolder();
			    // The server writes the token into the holder's value field, which is read on the
			    // next line.
			    m_sessionStub.GetLogonTokenEx( clientComputerName, validMinutes, validNumOfLogons, strTokenHolder );
			    String token = strTokenHolder.value;
			    
			    return m_handler.getAPS() + "@" + token;
	        }
      	}
      }
      catch( oca_abuse e )
      {
        // Remote failures are logged with the request's arguments and rethrown as the mapped
        // SDKException.
        LOG.warn( "createLogonToken(): failed to create token, " + "machineName=" + clientComputerName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfLogons, e );
        
        throw SDKException.map(e);
      }
    }
    
    /**
     * Appends the suffix after the full prefixed token, e.g. "cms1@abc" becomes "cms1@abcONEOFF".
     */
    public String createWCAToken( String clientComputerName, int validMinutes, int validNumOfLogons )
      throws SDKException
    {
      String token = createLogonToken( clientComputerName, validMinutes, validNumOfLogons );
      
      return token + "ONEOFF";
    }

    
    public void releaseToken( String token )
        throws SDKException
    {
      try
      {
        // Takes the text after the first '@', so "cms1@abc" sends "abc". With no '@', indexOf
        // gives -1 and substring(0) keeps the whole token; a null token throws
        // NullPointerException here.
        int  delim = token.indexOf('@');
        String actualToken = token.substring(delim+1);
        
        switch( this.m_sessionVersion ) 
        {
	        case NEW:
	        {
	          // On new-style servers nothing is released remotely.
	          throw new SDKException.NotImplemented( "releaseToken" );
	        }
      
	        default:
	        {
	          m_sessionStub.ReleaseTokenEx(actualToken);
	        }
        }
      }
      catch( oca_abuse e )
      {
        LOG.warn( "releaseToken(): Failed to relase token", e );
        
        throw SDKException.map(e);
      }
    }

    /**
    * @see com.dranetor.sdk.occa.security.ILogonTokenMgr#getDefaultToken()
    */
    public String getDefaultToken()
    {
        // Returns the handler's own token without any remote call.
        return m_handler.getToken();
    }
        
    public String createSessionToken(int validMinutesAfterSessionInvalidation)
                    throws SDKException {
      // This API is only available in the latest Sessions Style module
      if ( this.m_sessionVersion != SessionVersion.NEW ) {
        throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
      }
     
      // check parameters
      if (m_subscriber == null ) {
        throw new SDKException.InvalidArg("m_subscriber");
      }
      // Zero is accepted; only negative values are rejected.
      if(validMinutesAfterSessionInvalidation < 0) {
        throw new SDKException.InvalidArg("validMinutesAfterSessionInvalidation");
      }

      String sessionToken = null;     
      try {
        final _SessionBatchEx3Proxy tempStub = (_SessionBatchEx3Proxy)this.m_sessionStub;
        // Makes up to five attempts and retries only on EncryptionError. Each attempt reads the
        // key again and makes a new remote call, and the fifth EncryptionError is rethrown. Any
        // other exception leaves the loop at once.
        for (int tries = 1; tries <= 5; tries++) {
          try {
            SeqOctetHolder sessionTokenHolder       = new SeqOctetHolder();
            SeqOctetHolder newDefaultTokenHolder    = new SeqOctetHolder();
            byte[] sessionKey = m_handler.getKey();
            
            tempStub.GetSessionToken(validMinutesAfterSessionInvalidation, 
                                     sessionTokenHolder, newDefaultTokenHolder);
            
            // If decrypting the second value fails, the retry overwrites sessionToken, so only the
            // last attempt's values are used.
            sessionToken = DHHelper.decryptToString(sessionTokenHolder.value, sessionKey);
            String newFailoverTokenWithoutHost = DHHelper.decryptToString(
                newDefaultTokenHolder.value, sessionKey);
            // The subscriber is notified before break, so a returned session token always comes
            // with a delivered replacement token.
            m_subscriber.logonTokenNoHostUpdated(newFailoverTokenWithoutHost);
            break;
          }
          catch (SDKException.EncryptionError ex) {
            if (tries >= 5) {
              throw ex;
            }
          }      
        }
      }
      catch( oca_abuse oca_abuse )
      {
        LOG.warn( "createSessionToken: failed to create lightweight token", oca_abuse );
        throw SDKException.map(oca_abuse);
      }
      
      // The decrypted session token gets the same APS-and-'@' prefix as logon tokens.
      return m_handler.getAPS() + '@' + sessionToken;
    }
}
