// Stand-in for the vendor's IDL client types (operations of interface LogonEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx4Operations extends LogonEx3Operations {
    void LogonWithTokenEx4(int version, String packedIpInfo, String token, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
