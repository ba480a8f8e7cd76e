// Stand-in for the vendor's IDL client types (reference type of interface OSCAFactory); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

public interface OSCAFactory extends OSCAFactoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
