// Stand-in for the vendor's IDL client types (reference type of interface InfoStoreEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoStoreEx4 extends InfoStoreEx4Operations, InfoStoreEx3, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
