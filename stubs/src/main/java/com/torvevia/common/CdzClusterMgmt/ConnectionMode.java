// Stand-in for the ConnectionMode enum of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the ConnectionMode enum of the cluster-management IDL (its generated class is not
 * available).
 */
public enum ConnectionMode {
    ONLINE_MODE, OFFLINE_MODE, WORKGROUP_MODE
}
