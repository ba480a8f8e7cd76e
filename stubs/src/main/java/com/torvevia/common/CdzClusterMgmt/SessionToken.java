// Stand-in for the SessionToken struct of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the SessionToken struct of the cluster-management IDL (its generated class is not
 * available).
 */
public final class SessionToken {
    public byte[] configName;
    public byte[] sessToken;

    public SessionToken(byte[] aConfigName, byte[] aSessToken) {
        configName = aConfigName;
        sessToken = aSessToken;
    }
}
