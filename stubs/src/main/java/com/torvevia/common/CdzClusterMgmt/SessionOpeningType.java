// Stand-in for the SessionOpeningType enum of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the SessionOpeningType enum of the cluster-management IDL (its generated class is not
 * available).
 */
public enum SessionOpeningType {
    USER_INFO, SERIALIZED_SESSION, LOGON_TOKEN
}
