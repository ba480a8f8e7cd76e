// Stand-in for the vendor's IDL client types (reference type of interface InfoStore_XRL4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public interface InfoStore_XRL4 extends InfoStore_XRL4Operations, InfoStoreEx4, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
