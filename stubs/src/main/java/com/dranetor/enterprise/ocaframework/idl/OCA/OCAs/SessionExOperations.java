// Stand-in for the vendor's IDL client types (operations of interface SessionEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionExOperations {
    void GetLogonTokenEx(String machine, int validMinutes, int validLogons, com.dranetor.thirdparty.org.omg.CORBA.StringHolder token) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void ReleaseTokenEx(String token) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void UserLogoff() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    boolean CheckRight(int objectID, int rightID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /** The rights and limits of a principal on an object, packed (WireOb3) as one property bag. */
    String GetSecurityInfo(int objectID, int principalID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
