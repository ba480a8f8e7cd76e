// Stand-in for the SessionInfo struct of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the SessionInfo struct of the cluster-management IDL (its generated class is not
 * available).
 */
public final class SessionInfo {
    public byte[] configName;
    public byte[] serSession;
    public byte[] defaultToken;

    public SessionInfo() {
    }
}
