// Stand-in for the vendor's IDL client types (reference type of interface OSCAFactoryEx); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public interface OSCAFactoryEx extends OSCAFactoryExOperations, OSCAFactory, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
