// Stand-in for the vendor's IDL client types: reference type of a server extension.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

public interface Extension extends ExtensionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
        com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
