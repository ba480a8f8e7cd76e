// Stand-in for the vendor's IDL client types (operations of interface OCAServiceAdmin); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

public interface OCAServiceAdminOperations {
    String getName();

    String getProperties() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void setProperties(String packedProperties) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getMetrics() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
