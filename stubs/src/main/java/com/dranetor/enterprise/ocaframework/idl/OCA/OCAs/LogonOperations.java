// Stand-in for the vendor's IDL client types (operations of interface Logon); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonOperations {
    int GetVersion() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void UserLogon(int version, String user, String password, String authType, String packedClientInfo, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void SharedSessionLogon(int version, String token, String sessionID, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /** A Kerberos logon: signs on the user who has the principal as an alias of the authentication type; logonProps as UserLogon. */
    void UserLogonWithPrincipal(int version, String principal, String authType, String packedClientInfo, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * The security context of a request that names a logon token: for the method "SSO:" the token's CMS and authentication
     * method (SI_APSNAME, SI_AUTHEN_METHOD) in contextProps; for "SSO:" + that method a credential of the token's user, the
     * value of the Any answered.
     */
    com.dranetor.thirdparty.org.omg.CORBA.Any AcquireSecurityContext(int version, byte[] request, String authMethod, com.dranetor.thirdparty.org.omg.CORBA.StringHolder contextProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
