// Stand-in for the vendor's IDL client types (operations of interface OSCAFactory); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public interface OSCAFactoryOperations {
    String[] getServices() throws com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;

    com.dranetor.thirdparty.org.omg.CORBA.Object newService(String svc, String uri) throws com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
}
