// Stand-in for the vendor's IDL client types (operations of interface OSCAFactoryEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public interface OSCAFactoryExOperations extends OSCAFactoryOperations {
    com.dranetor.thirdparty.org.omg.CORBA.Object newServiceEx(String svc, String uri, String packedCookieBag, com.dranetor.thirdparty.org.omg.CORBA.StringHolder packedProps) throws com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
}
