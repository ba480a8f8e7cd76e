// Stand-in for the vendor's IDL client types (operations of interface Logon); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonOperations {
    int GetVersion() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void UserLogon(int version, String user, String password, String authType, String packedClientInfo, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void SharedSessionLogon(int version, String token, String sessionID, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
