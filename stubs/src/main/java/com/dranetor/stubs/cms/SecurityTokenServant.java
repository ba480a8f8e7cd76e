// Part of the in-memory stand-in for the central management server (CMS): the SecurityTokenService of its
// processing (pjs) servers. A plain stand-in of the sign-on service: tickets, SAML messages and signatures are
// built from the caller's logon token, the user it belongs to and an HMAC-SHA1 keyed with the cluster's SI_GUID.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenService;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SecurityTokenServant extends ObjectImpl implements SecurityTokenService {
    private final Cms m_cms;

    SecurityTokenServant(Cms cms) {
        m_cms = cms;
    }

    public String[] _ids() {
        return new String[] {"IDL:OCA/OCAsts/SecurityTokenService:1.0"};
    }

    private String sign(String text) throws oca_abuse {
        String secret = "";
        synchronized (m_cms) {
            for (PropertyBag obj : m_cms.m_store.m_objects.values())
                if ("Cluster".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND)))
                    secret = obj.getString(PropertyIDs.SI_GUID);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret + m_cms.m_name).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw Cms.abuse(Cms.ERR_NOT_SUPPORTED, e.getMessage());
        }
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String ticket(String user, String system) throws oca_abuse {
        String body = user + "|" + system + "|" + System.currentTimeMillis();
        return Base64.getEncoder().encodeToString((body + "|" + sign(body)).getBytes(StandardCharsets.UTF_8));
    }

    public String getSAPAssertionTicket(String logonToken, String targetSystemId) throws oca_abuse {
        return ticket(m_cms.userOfToken(logonToken).getString(PropertyIDs.SI_NAME), targetSystemId);
    }

    public String getSAPAssertionTicketForUser(String logonToken, int userId, String targetSystemId) throws oca_abuse {
        m_cms.userOfToken(logonToken);
        PropertyBag user;
        synchronized (m_cms) {
            user = m_cms.m_store.get(userId);
        }
        if (user == null || !"User".equalsIgnoreCase(user.getString(PropertyIDs.SI_KIND)))
            throw Cms.abuse(Cms.ERR_NOT_FOUND, "No user " + userId);
        return ticket(user.getString(PropertyIDs.SI_NAME), targetSystemId);
    }

    private String response(String logonToken, PropertyBag params, String sessionIndex) throws oca_abuse {
        String user = m_cms.userOfToken(logonToken).getString(PropertyIDs.SI_NAME);
        String now = Instant.now().toString();
        String assertion = "<saml:Assertion ID=\"_" + Store.newCuid() + "\" Version=\"2.0\" IssueInstant=\"" + now + "\">"
                + "<saml:Issuer>" + xml(m_cms.m_name) + "</saml:Issuer><saml:Subject><saml:NameID>" + xml(user)
                + "</saml:NameID></saml:Subject><saml:AuthnStatement AuthnInstant=\"" + now + "\" SessionIndex=\""
                + xml(sessionIndex) + "\"/></saml:Assertion>";
        // The Signature element here holds a Base64 HMAC-SHA1 of the assertion's text, with no
        // namespace. In SAML 2.0, a signature is an XML Signature (ds:Signature), which a
        // recipient checks against the issuer's certificate.
        return "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\""
                + " ID=\"_" + Store.newCuid() + "\" Version=\"2.0\" IssueInstant=\"" + now + "\" Destination=\""
                + xml(params.getString("SI_ENDPOINT")) + "\"><saml:Issuer>" + xml(m_cms.m_name) + "</saml:Issuer>"
                + "<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Success\"/></samlp:Status>"
                + assertion + "<Signature>" + sign(assertion) + "</Signature></samlp:Response>";
    }

    private static String form(String endpoint, String field, String xmlMessage, String relayState) {
        return "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + xml(endpoint) + "\">"
                + "<input type=\"hidden\" name=\"" + field + "\" value=\""
                + Base64.getEncoder().encodeToString(xmlMessage.getBytes(StandardCharsets.UTF_8)) + "\"/>"
                + (relayState == null ? "" : "<input type=\"hidden\" name=\"RelayState\" value=\"" + xml(relayState) + "\"/>")
                + "</form></body></html>";
    }

    public String getSAMLSSOResponse(String logonToken, String packedParams) throws oca_abuse {
        PropertyBag params = Cms.unpack(packedParams);
        String index = params.getString("SI_SESSION_INDEX");
        return response(logonToken, params, index == null ? "_" + Store.newCuid() : index);
    }

    public String getSAMLSSOResponseHttpBody(String logonToken, String packedParams, StringHolder packedOut) throws oca_abuse {
        PropertyBag params = Cms.unpack(packedParams);
        String index = "_" + Store.newCuid();
        PropertyBag out = new PropertyBag();
        out.addItem("SI_SESSION_INDEX", index, 0);
        packedOut.value = Cms.pack(out);
        return form(params.getString("SI_ENDPOINT"), "SAMLResponse", response(logonToken, params, index), params.getString("SI_RELAYSTATE"));
    }

    public String getSAMLSLORequestHttpBody(String logonToken, String packedParams) throws oca_abuse {
        PropertyBag params = Cms.unpack(packedParams);
        String user = m_cms.userOfToken(logonToken).getString(PropertyIDs.SI_NAME);
        String request = "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\""
                + " ID=\"_" + Store.newCuid() + "\" Version=\"2.0\" IssueInstant=\"" + Instant.now() + "\"><saml:Issuer>"
                + xml(m_cms.m_name) + "</saml:Issuer><saml:NameID>" + xml(user) + "</saml:NameID><samlp:SessionIndex>"
                + xml(params.getString("SI_SESSION_INDEX")) + "</samlp:SessionIndex></samlp:LogoutRequest>";
        return form(params.getString("SI_ENDPOINT"), "SAMLRequest", request, params.getString("SI_RELAYSTATE"));
    }

    public String getSHA1Signature(String logonToken, String packedParams) throws oca_abuse {
        m_cms.userOfToken(logonToken);
        PropertyBag params = Cms.unpack(packedParams);
        String message = params.getString("SI_MESSAGE");
        return message == null ? "" : sign(message + "|" + params.getString("SI_DOC_ID"));
    }
}
