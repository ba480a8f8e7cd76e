// Stand-in for the vendor's IDL client types (reference type of interface LogonEx4); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx4 extends LogonEx4Operations, LogonEx3, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
