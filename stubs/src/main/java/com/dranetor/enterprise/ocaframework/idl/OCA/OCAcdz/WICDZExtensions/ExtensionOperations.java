// Stand-in for the vendor's IDL client types: operations every server extension answers.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

public interface ExtensionOperations {
    ExtensionDescriptor getDescriptor() throws ExtensionMgmtException;

    void remove() throws ExtensionMgmtException;
}
