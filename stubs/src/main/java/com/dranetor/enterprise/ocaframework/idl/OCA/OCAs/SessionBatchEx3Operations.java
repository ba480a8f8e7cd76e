// Stand-in for the vendor's IDL client types (operations of interface SessionBatchEx3); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface SessionBatchEx3Operations extends SessionBatchEx2Operations {
    void GetSessionToken(int validMinutes, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder sessionToken, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder newDefaultToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void ComponentLogoffEx() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void SessionLogoffEx() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
