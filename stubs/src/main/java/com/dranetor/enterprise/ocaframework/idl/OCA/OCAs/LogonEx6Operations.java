// Stand-in for the vendor's IDL client types (operations of interface LogonEx6); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx6Operations extends LogonEx5Operations {
    void SessionLogonWithToken(int version, byte[] encIpInfo, byte[] encToken, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
