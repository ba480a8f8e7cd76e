/*
 * Logs back on to a CMS with a failover token and writes the new session URI and failover token
 * into caller-supplied holders. logonWithToken loops over attempts: it obtains the Logon service
 * by trying the newest interface first, then picks the call variant from the interface it got and
 * from whether the confidential channel is enabled. It then unpacks the returned property bag.
 * Only the invalid-channel error code causes another pass, after the cached channel entry is
 * dropped. m_key is shared between logonWithToken and getKey. getFailedOverCMS separately pulls a
 * CMS name out of an error's details text.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.CCItem;
import com.dranetor.sdk.occa.security.internal.CCMap;
import com.dranetor.sdk.occa.security.internal.ConfidentialChannelService;
import com.dranetor.sdk.occa.security.internal.DHHelper;
import com.dranetor.sdk.occa.security.internal.SessionVersion;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** This is the service that manages Failover Logon.
 *
 * It logs on again to a CMS with a failover token and returns the
 * new session URI and failover token.
 */
public class FailoverLogonService
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.FailoverLogonService");
   /**
    * Passed unchanged as the first argument to every LogonWithToken variant.
    */
   private static final int s_version = 1400;

   /**
    * Start and end markers that getFailedOverCMS looks for in an error's details text.
    */
   private static final String FAILEDOVER_CMS_STARTID = "try <";

   private static final int FAILEDOVER_CMS_STARTID_LENGTH = FAILEDOVER_CMS_STARTID.length();

   private static final String FAILEDOVER_CMS_ENDID = ">";
   
   /**
    * Caps how many extra passes logonWithToken makes after an invalid confidential channel error.
    */
   public static final int NUM_RECONNECT_RETRIES = 5;
   
   /**
    * Filled from the confidential channel item during logonWithToken and used to encrypt the
    * request and decrypt the reply. It stays null if the channel was never used.
    */
   private byte [] m_key = null;
   
   private SessionVersion m_sessionVersion;
   

   /**
    * newStyle selects SessionVersion.NEW, which later requires the service to implement
    * LogonEx6Operations.
    */
   FailoverLogonService(boolean newStyle) {
      m_sessionVersion = newStyle ? SessionVersion.NEW : SessionVersion.OLD;
   }
   
   void logonWithToken( String aps, String token, String uri, StringHolder uriHolder,
         StringHolder tokenHolder  ) throws OCAFrameworkException
   {
      if (LOG.isDebugEnabled()) {
         LOG.debug("enter: logonWithToken()");
         LOG.debug("logonWithToken(): aps="+aps);
      }
      // The token carries a CMS prefix before '@'; for example "cmsA@xyz" gives delim 4 and
      // realToken "xyz". With no '@', delim is -1 and substring(0) keeps the whole token.
      int delim = token.indexOf( '@');
      String realToken = token.substring( delim+1);

      Object logonService = null;
      int cc_retries = 0;
      // A pass ends by returning or throwing, except on the invalid-channel path, which can
      // continue or break.
      while (true) {      
         ServerSpec spec = new ServerSpec( aps, "aps", aps);
         try {
            if (LOG.isDebugEnabled()) {
               LOG.debug("logonWithToken(): Getting unmanaged logon service");
            }
            // Try the newest logon interface first and fall back to older ones.
            try {
               // If the lookup or narrow throws, the next older helper is tried. A failure of the
               // final LogonEx3 attempt is not caught here and goes to the outer catch blocks.
               logonService = LogonEx6Helper.narrow( ServiceMgrFactory.getServiceMgr().getUnmanagedService( "Logon", spec, ""));
            } catch (Exception ex6) {
               try {
                  logonService =  LogonEx5Helper.narrow( ServiceMgrFactory.getServiceMgr().getUnmanagedService( "Logon", spec, ""));
               } catch (Exception ex5) {
                  try {
                     logonService =  LogonEx4Helper.narrow( ServiceMgrFactory.getServiceMgr().getUnmanagedService( "Logon", spec, ""));
                  } catch (Exception ex) {
                     logonService =  LogonEx3Helper.narrow( ServiceMgrFactory.getServiceMgr().getUnmanagedService( "Logon", spec, ""));               
                  }
               }
            }
            if (LOG.isDebugEnabled()) {
               LOG.debug("FailoverLogonService: getting logon service cms="+spec.getAPS());
            }
      
            // if the new version of the logon service is needed,
            // check to make sure we're going to an enterprise version
            // that knows how to log a token in with the session version flag.
            if ((m_sessionVersion == SessionVersion.NEW) &&
                  (!(logonService instanceof LogonEx6Operations))) {
               throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
            }

            com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonPropsHolder = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
            SeqOctetHolder logonPropsBytesHolder = new SeqOctetHolder();

            if (LOG.isDebugEnabled()) {
               LOG.debug("logonWithToken(): logoning with token");
            }
            // Stays -1 when the channel is off or the service is older than LogonEx5; it is only
            // sent by the Ex5 and Ex6 calls.
            long ccId = -1;
            if (ConfidentialChannelService.isEnabled() && (logonService instanceof LogonEx5)) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("FailoverLogonService: confidential channel on");
               }
               CCItem item = CCMap.locateCCItem(spec.getAPS());
               ccId = item.getId();
               m_key = item.getKey();
            }

            if (logonService instanceof LogonEx4) {
               // Stays empty if the local host cannot be resolved, and the logon still goes ahead
               // without IP details.
               String ipInfo = "";
               // Pack the local host's IP address and name for the CMS.
               try {
                  InetAddress addr = InetAddress.getLocalHost();
                  String ip = addr.getHostAddress();
                  String hostname = addr.getCanonicalHostName();
      
                  PropertyBag newbag = new PropertyBag();
                  newbag.addItem("SI_FIRST_IP",ip, 0);
                  newbag.addItem("SI_FIRST_HOSTNAME", hostname, 0);
      
                  IBagPacker packer = new WireOb3Packer();
                  ipInfo = packer.pack(newbag, -1,0,false,0,0);
               }
               catch(UnknownHostException e)
               {
                  if (LOG.isDebugEnabled()) {
                     LOG.debug("logonWithToken: unknown host error "+e.getMessage(), e);
                  }
               }
               
               // This suffix is appended to the token in every call variant, including the
               // LogonEx3 one below.
               String actualToken = realToken + "FAILVR";

               if (ConfidentialChannelService.isEnabled() && (logonService instanceof LogonEx5Operations)) {
                  // The session id of the old URI is appended to the token before encryption, so
                  // uri must hold a session id here.
                  String sessionID = OcaURI.getString( uri, PropertyIDs.SESSIONID);

                  byte[] encryptedActualToken = DHHelper.encryptFromString(actualToken + sessionID, m_key);
                  byte[] encryptedipInfo = DHHelper.encryptFromString(ipInfo, m_key);
                  // NEW reaches the LogonEx6 cast only because the earlier check already threw if
                  // the service lacked LogonEx6Operations.
                  switch(m_sessionVersion) {
                     case NEW:
                        ((LogonEx6)logonService).SessionLogonWithToken(s_version, encryptedipInfo, encryptedActualToken, ccId, logonPropsBytesHolder);
                        break;
                     case OLD:
                     default:
                        ((LogonEx5)logonService).LogonWithTokenEx5(s_version, encryptedipInfo, encryptedActualToken, ccId, logonPropsBytesHolder);
                        break;
                  }
               }
               else {
                  ((LogonEx4)logonService).LogonWithTokenEx4( s_version, ipInfo, actualToken, logonPropsHolder);
               }

            } else {
               ((LogonEx3)logonService).LogonWithTokenEx3( s_version, realToken + "FAILVR", logonPropsHolder);
            }

            if (LOG.isDebugEnabled()) {
               LOG.debug("FailoverLogonService: logonwith token success");
            }

            String logonPropsValue;
            // The reply holder must match the call that was made: encrypted variants fill
            // logonPropsBytesHolder, plain ones fill logonPropsHolder.
            if (ConfidentialChannelService.isEnabled() && (logonService instanceof LogonEx5Operations)) {
               logonPropsValue = DHHelper.decryptToString(logonPropsBytesHolder.value, m_key);
            }
            else {
               logonPropsValue = logonPropsHolder.value;
            }
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(logonPropsValue);
            PropertyBag pbh = new PropertyBag();
            pbh.unpack(unpacker);
            // For aps "cmsA" and a returned failover token "t2", tokenHolder becomes "cmsA@t2" and
            // the URI is built from "cmsA" and the new session id.
            String sessionID = pbh.getString(PropertyIDs.SESSIONID);
            // Construct the new user token using the original CMS (not failed over one).
            tokenHolder.set(aps + '@'+pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN));
            OcaURI userURI = new OcaURI( aps, PropertyIDs.SESSIONID, sessionID);
            uriHolder.set(userURI.toString());
            if (LOG.isDebugEnabled()) {
               LOG.debug("logonWithToken(): new uri="+uriHolder.get());
               LOG.debug("exit: logonWithToken()");
            }
            return;
         } catch (oca_abuse e) {
            LOG.error("logonWithToken(): Failed to relogon, aps="+aps+", errorCode="+e.errCode,e);
            if (LOG.isWarnEnabled()) {
               LOG.warn("logonWithToken(): Failed to relogon, aps="+aps+", errorCode="+e.errCode,e);
            }
            // invalid confidential channel id: drop the cached channel and retry
            if ((e.errCode == 10522) &&
                  (cc_retries++ < NUM_RECONNECT_RETRIES)) {
               LOG.error("logonWithToken(): Got invalid confidential channel id. "+
                     "cc_retries="+cc_retries+" Failed to relogon, aps="+aps+", errorCode="+e.errCode,e);
               // Removing the entry makes the next pass look the channel up again through
               // CCMap.locateCCItem.
               synchronized (CCMap.getInstance()) {
                  CCMap.remove(spec.getAPS());
               }
               // cc_retries is incremented inside the test above, so up to five retries are made;
               // a sixth invalid-channel error fails that test and reaches the LogonFailover
               // throw.
               if ((ConfidentialChannelService.isEnabled() && (logonService instanceof LogonEx5Operations))
                     && (cc_retries <= NUM_RECONNECT_RETRIES)) {
                  continue;
               }
            }
            else {
               throw new OCAFrameworkException.LogonFailover( aps, e );
            }
            break;
         } catch (SystemException e) {
            if (LOG.isWarnEnabled()) {
               LOG.warn("logonWithToken(): SystemExeption Failed to relogon, aps="+aps+", msg="+ e.getMessage(),e);
               LOG.warn("logonWithToken(): Failed to relogon, aps="+aps,e);
            }
            // Communication failures are not retried and surface as CommunicationError.
            throw new OCAFrameworkException.CommunicationError( aps, e );
         } catch (SDKException e) {
            if (LOG.isWarnEnabled()) {
               LOG.warn("logonWithToken(): SDKException Failed to relogon, aps="+aps+", msg="+ e.getMessage(),e);
            }
            // This also covers the OperationNotAvailableInThisEnterpriseVersion thrown above when
            // NEW is requested.
            throw new OCAFrameworkException.LogonFailover( aps, e );
         }
      }
   }

   /**
    * Expects an oca_abuse, because the cast fails for any other throwable. For details "... try
    * <cmsB>", the last "try <" and the last ">" bound the result "cmsB". Returns "" when details
    * is null, either marker is missing, or the last ">" comes before the last "try <".
    */
   public static String getFailedOverCMS( Throwable t )
   {
      oca_abuse e = (oca_abuse)t;

      String beginFrom = FAILEDOVER_CMS_STARTID;
      String endAfter = FAILEDOVER_CMS_ENDID;

      if(e.details!=null)
      {
         int beginIndex = e.details.lastIndexOf(beginFrom);
         int endIndex = e.details.lastIndexOf(endAfter);
         if(beginIndex >=0 && endIndex >= 0 && beginIndex < endIndex)
         {
            return e.details.substring(beginIndex+FAILEDOVER_CMS_STARTID_LENGTH,endIndex);
         }
      }
      return "";
   }

   /**
    * get the session key
    * @return byte array value of key
    */
   public byte[] getKey()
   {
      // Null until a logon ran with the confidential channel; afterwards it holds the key of the
      // most recent such pass.
      return m_key;
   }

}
