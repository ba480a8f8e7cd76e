// Stand-in for the vendor's IDL client types (operations of interface LogonEx5); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx5Operations extends LogonEx4Operations {
    void LogonWithTokenEx5(int version, byte[] encIpInfo, byte[] encToken, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
