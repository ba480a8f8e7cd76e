// Stand-in for the vendor's IDL client types (reference type of interface SecurityTokenService); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

public interface SecurityTokenService extends SecurityTokenServiceOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
