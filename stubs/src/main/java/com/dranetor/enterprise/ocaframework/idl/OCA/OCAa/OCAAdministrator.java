// Stand-in for the vendor's IDL client types (reference type of interface OCAAdministrator); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

public interface OCAAdministrator extends OCAAdministratorOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
