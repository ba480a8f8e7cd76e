// Stand-in for the vendor's IDL client types (reference type of interface LogonEx6); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

public interface LogonEx6 extends LogonEx6Operations, LogonEx5, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
