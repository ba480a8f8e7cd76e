package com.torvevia.sdk.monitoring.probe;

import com.dranetor.sdk.properties.ISDKList;

/**
 * Interface for Virtual Metric Association List
 * 
 */
public interface IVMAssociations extends ISDKList
{
    /**
     * Checks whether the given cuid is associated with this Virtual Metric
     * 
     * @param cuid
     * @return true if the metric is associated with cuid. False otherwise.
     */
    public boolean isCUIDAssociated(String cuid);
}
