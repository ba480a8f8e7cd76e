package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Implementation of the ISecurityTokenService interface. 
 * 
 */
public class SecurityTokenService implements ISecurityTokenService {

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.security.internal.SecurityTokenService");

    /**
     * Both fields are set once in the constructor. Every request sends the session's logon token,
     * which is read again on each call rather than stored here.
     */
    private final ISecuritySession m_session;
    private final SecurityTokenServiceOperations m_stub;

    /**
     * Supplies the stub helper the managed-service framework uses to narrow a CORBA object to the
     * security token service interface.
     */
    private static class HelperFactory implements IManagedService.IHelperFactory {

        public IManagedService.IStubHelper makeHelper() {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper {
            
            public Object narrow(
                    com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                return SecurityTokenServiceHelper
                        .narrow(obj);
            }
            
            /**
             * Does nothing, so no resources are freed through this helper.
             */
            public void release(Object impl) {
                // don't do anything
            }

        }
    }

    /** never used externally */
    SecurityTokenService(String server, ISecuritySession session)
            throws SDKException {

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("ctor: server=" + server
                        + ",session=" + session);
            }
            m_session = session;
            String clusterName = session.getClusterName();

            // The service is looked up by the name "SecurityTokenService" on the given server. The
            // lookup uses the session's APS, cluster, user URI and logon token. If this throws
            // OCAFrameworkException, the exception is mapped to SDKException and no object is
            // built.
            IManagedService handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                    "SecurityTokenService", new ServerSpec(server, "pjs",
                            session.getAPSName(), clusterName), session
                            .getUserURI(), session.getLogonToken(),
                            new HelperFactory());
            LOG.assertNotNull(handler, "handler is null.");
            // Every remote call below goes through this proxy over the managed handler.
            m_stub = new _SecurityTokenServiceProxy(handler);
        } catch (OCAFrameworkException e) {
            if (LOG.isWarnEnabled()) {
            LOG.warn("server=" + server + ",session=" + session, e);
            }
            throw SDKException.map(e);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("ctor: exit");
        }
    }


    /**
     * Gets a ticket string that SAP can use to log on the current user
     * for the supplied target system.
     * 
     * @param targetSystemId  SAP system ID 
     * @return a ticket string 
     */
    public String getSAPAssertionTicket(String targetSystemId) 
                            throws SDKException {

        String tokenStr = m_session.getLogonToken();
        String assertion;
        try {
            assertion = m_stub.getSAPAssertionTicket(tokenStr, targetSystemId);
        } catch (oca_abuse e) {
            // Only oca_abuse from the server is mapped to SDKException. Runtime exceptions pass
            // through unchanged.
            throw SDKException.map(e);
        }
        return assertion;
    }

    /**
     * Gets a ticket string that SAP can use to log on the user represented
     * by the supplied user id for the supplied target system.
     * 
     * @param userId  SI_ID of the Business Objects user
     * @param targetSystemId SAP system ID 
     * @return a ticket string
     * 
     */
    public String getSAPAssertionTicket(int userId, String targetSystemId) 
                                                        throws SDKException {

        String tokenStr = m_session.getLogonToken();
        String assertion;
        try {
            assertion = m_stub.getSAPAssertionTicketForUser(tokenStr, userId, targetSystemId);
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
        return assertion;
    }


    /**
     * Asks the server for the SAML SSO response for the given endpoint.
     * 
     * @param endpoint  The SAML endpoint.
     * @return The SAML SSO response
     * 
     * 
     */
    public String getSAMLSSOResponse(String endpoint) throws SDKException {
        String samlResponse;

        // Null, empty and whitespace-only endpoints are rejected before any remote call. The
        // InvalidArg carries the endpoint itself, which may be null.
        if (endpoint == null || endpoint.trim().length() == 0) {
            throw new SDKException.InvalidArg(endpoint);
        }
        try {
            String paramsStr = prepareSAMLParams(endpoint, null, null);
            String tokenStr = m_session.getLogonToken();
            samlResponse = m_stub.getSAMLSSOResponse(tokenStr, paramsStr);
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
        return samlResponse;
    }

    /**
     * Asks the server for the SAML SSO response HTTP body for the given
     * endpoint and returns it together with the session index reported by
     * the server.
     * 
     * @param endpoint The SAML endpoint.
     * @param relaystate (optional) A string to be passed in the relay state.
     * @return the HTTP body and the session index
     * 
     * 
     */
    public ISecurityTokenService.FrontChannelInfo getSAMLSSOResponseHttpBody(String endpoint, String relaystate)
            throws SDKException {
        String samlResponse;
        String sessionIndex;
        StringHolder stringHolder;
        ISecurityTokenService.FrontChannelInfo returnInfo;

        if (endpoint == null || endpoint.trim().length() == 0) {
            throw new SDKException.InvalidArg(endpoint);
        }
        try {
            String paramsStr = prepareSAMLParams(endpoint, relaystate, null);
            String tokenStr = m_session.getLogonToken();
            // The server fills this holder with a packed property bag. Only SI_SESSION_INDEX is
            // read from it, and getSAMLSLORequestHttpBody later needs that index to log the
            // session out.
            stringHolder = new StringHolder();
            samlResponse = m_stub.getSAMLSSOResponseHttpBody(tokenStr, paramsStr, stringHolder);
            WireOb3Unpacker wire3Obj = new WireOb3Unpacker();
            wire3Obj.initialize(stringHolder.value);
            PropertyBag propertyBagBuilder = new PropertyBag();
            propertyBagBuilder.unpack(wire3Obj);
            sessionIndex = propertyBagBuilder.getString("SI_SESSION_INDEX");

            returnInfo = new ISecurityTokenService.FrontChannelInfo();
            returnInfo.httpBody = samlResponse;
            returnInfo.sessionIndex = sessionIndex;
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
        return returnInfo;
    }

    /**
     * Asks the server for the SAML logout request HTTP body.
     * 
     * @param relaystate (optional) A string to be passed in the relay state.
     * @param sessionIndex The session index of the session to be logged out.
     * This is the value returned by getSAMLSSOResponseHttpBody.
     * @return the HTTP body of the logout request
     * 
     * 
     */
    public String getSAMLSLORequestHttpBody(String relaystate, String sessionIndex) 
                                                    throws SDKException {
        String samlResponse;

        // No endpoint is sent and nothing is validated. If relaystate and sessionIndex are both
        // null, an empty bag is packed.
        try {
            String paramsStr = prepareSAMLParams(null, relaystate, sessionIndex);
            String tokenStr = m_session.getLogonToken();
            samlResponse = m_stub.getSAMLSLORequestHttpBody(tokenStr, paramsStr);
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
        return samlResponse;
    }

    /*
     * create server-side parameters string
     */
    private String prepareSAMLParams(String endpoint, String relaystate,
            String sessionIndex) throws SDKException {
        SDKPropertyBag samlParams = new SDKPropertyBag();

        // Only non-null arguments are added, so an absent value is left out of the bag rather than
        // sent empty.
        if (endpoint != null) {
            samlParams.setProperty("SI_ENDPOINT", endpoint);
        }
        if (relaystate != null) {
            samlParams.setProperty("SI_RELAYSTATE", relaystate);
        }
        if (sessionIndex != null) {
            samlParams.setProperty("SI_SESSION_INDEX", sessionIndex);
        }
        return packIt(samlParams);
    }

    /*
     * convert SDKPropertyBag to string
     */
    private String packIt(SDKPropertyBag paramsBag) {
        WireOb3Packer wire3Obj = new WireOb3Packer();
        // Packs the whole bag into the single string that the stub methods take as parameters.
        return wire3Obj.pack(paramsBag, 0, 0, true, 0, 0);
    }
    
    /**
	 * Asks the server for the SHA1 signature of the given message
	 * 
	 * @param message message
	 * @param docId document ID
	 * @return the signature, or null if the server returned none
	 */
    public String getHSA1Signature(String message, int docId) throws SDKException{
        String resp;

        // A whitespace-only message is rejected in the same way as an empty one.
        if (message == null || message.trim().length() == 0) {
            throw new SDKException.InvalidArg(message);
        }
        try {
	        SDKPropertyBag paramBag = new SDKPropertyBag();
	        paramBag.setProperty("SI_MESSAGE", message);
			// The document ID is sent as an int property next to the message.
			paramBag.setProperty("SI_DOC_ID", docId);
	        String paramsStr = packIt(paramBag);
	        String tokenStr = m_session.getLogonToken();
	        resp = m_stub.getSHA1Signature(tokenStr, paramsStr);
            // An empty reply is returned as null, so callers only need to test for null.
            if(resp != null && resp.length() !=0){
				return resp;
			} else {
				return null;
			}
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
    }
}
