// Stand-in for the FailoverResourceInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the FailoverResourceInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class FailoverResourceInfo {
    public double recoverTime;
    public byte[] methodName;
    public byte[] resourceId;
    public byte[] sessionId;
    public byte[] sessionName;
    public byte[] sourceHostName;
    public byte[] sourceServerInstanceName;
    public byte[] userName;
    public int recoveryServerInstanceProcessId;

    public FailoverResourceInfo() {
    }
}
