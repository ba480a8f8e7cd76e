// Stand-in for the FailoverInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the FailoverInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class FailoverInfo {
    public FailoverResourceInfo[] resourceList;
    public FailoverSessionInfo[] sessionList;

    public FailoverInfo() {
    }
}
