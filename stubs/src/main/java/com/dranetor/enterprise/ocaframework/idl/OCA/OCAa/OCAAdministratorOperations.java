// Stand-in for the vendor's IDL client types (operations of interface OCAAdministrator); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

public interface OCAAdministratorOperations {
    String[] getServices() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    String getVersion() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    OCAServiceAdmin getServiceAdmin(String name) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
