// Stand-in for the vendor's IDL client types (operations of interface SecurityTokenService); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

public interface SecurityTokenServiceOperations {
    String getSAPAssertionTicket(String logonToken, String targetSystemId) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getSAPAssertionTicketForUser(String logonToken, int userId, String targetSystemId) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getSAMLSSOResponse(String logonToken, String packedParams) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getSAMLSSOResponseHttpBody(String logonToken, String packedParams, com.dranetor.thirdparty.org.omg.CORBA.StringHolder packedOut) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getSAMLSLORequestHttpBody(String logonToken, String packedParams) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getSHA1Signature(String logonToken, String packedParams) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
