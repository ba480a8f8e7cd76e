package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the ClusterFacadeException user exception of the cluster-management IDL (its generated class is not
 * available).
 */
public final class ClusterFacadeException extends Exception {

    public ClusterFacadeException(String reason) {
        super(reason);
    }
}
