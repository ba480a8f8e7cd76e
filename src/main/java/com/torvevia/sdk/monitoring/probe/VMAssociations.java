package com.torvevia.sdk.monitoring.probe;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class provides access to the SI_VMASSOCIATION property bag that may be present in the
 * <code>VirtualMetrics</code> object of a <code>ProbeInfoObject</code>.
 */
public class VMAssociations extends AbstractSDKList implements IVMAssociations
    {
    /**
     * Wraps an association bag as a list of CUID strings. VirtualMetric.getVMAssociations passes
     * an empty bag when none is stored, so from there this is never built over null.
     */
    public VMAssociations(PropertyBag bag)
        {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false, true);
        }// end public VMAssociations(PropertyBag bag)

    /**
     * Used by AbstractSDKList to return a String containing the CUID value
     * 
     * @param index The property ID that contains the CUID value
     */
    protected Object createCollectionObject(int index)
        {
        return (String) m_bag.get(index);
        }// end protected Object createCollectionObject(int index)

    /**
     * Returns true if the specified CUID string is contained in the SI_VMASSOCIATION
     * property bag.
     */
    public boolean isCUIDAssociated(String cuid)
        {
        // VirtualMetricsManager keeps or drops each metric based on this result, so a false here
        // removes the metric from its per-CUID results.
        return m_bag.contains(cuid);
        }// end public boolean isCUIDAssociated(String cuid)
    }// end public class VMAssociations
