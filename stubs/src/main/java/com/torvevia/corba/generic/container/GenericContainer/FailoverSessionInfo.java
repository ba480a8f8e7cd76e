// Stand-in for the FailoverSessionInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the FailoverSessionInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class FailoverSessionInfo {
    public double recoverTime;
    public byte[] userName;
    public byte[] logonToken;

    public FailoverSessionInfo() {
    }
}
