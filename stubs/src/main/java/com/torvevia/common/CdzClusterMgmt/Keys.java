// Stand-in for the Keys struct (a settings key list) of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the Keys struct (a settings key list; callers send it empty) of the cluster-management IDL (its generated class is not
 * available).
 */
public final class Keys {

    public Keys() {
    }
}
