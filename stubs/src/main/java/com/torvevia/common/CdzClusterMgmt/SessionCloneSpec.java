// Stand-in for the SessionCloneSpec struct of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the SessionCloneSpec struct of the cluster-management IDL (its generated class is not
 * available).
 */
public final class SessionCloneSpec {
    public byte[] connectionCache;
    public byte[] descBlob;

    public SessionCloneSpec() {
    }
}
