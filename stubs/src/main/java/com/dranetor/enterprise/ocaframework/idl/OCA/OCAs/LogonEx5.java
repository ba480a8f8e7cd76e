// Stand-in for the vendor's IDL client types (reference type of interface LogonEx5); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx5 extends LogonEx5Operations, LogonEx4, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
