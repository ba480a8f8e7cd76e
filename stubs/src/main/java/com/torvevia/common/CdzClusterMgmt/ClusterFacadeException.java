// Stand-in for the ClusterFacadeException user exception of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * Stand-in for the ClusterFacadeException user exception of the cluster-management IDL (its generated class is not
 * available).
 */
public final class ClusterFacadeException extends UserException {

    public ClusterFacadeException(String reason) {
        super(reason);
    }
}
