// Stand-in for the InternalUserSessionInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the InternalUserSessionInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class InternalUserSessionInfo {
    public byte[] logonToken;
    public byte[] userName;
    public byte[] authMode;
    public int sessionRefCount;

    public InternalUserSessionInfo() {
    }
}
