// Stand-in for the vendor's IDL client types (operations of interface LogonEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx3Operations extends LogonOperations {
    void LogonWithTokenEx3(int version, String token, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
