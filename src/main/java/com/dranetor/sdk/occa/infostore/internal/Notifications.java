package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of the INotifications interface.
 * 
 * 
 */
public class Notifications implements INotifications {
    private PropertyBag m_bag;

    private IDestinations m_onSuccess;

    private IDestinations m_onFailure;

    private SchedulingInfo m_schedulingInfo;

    /**
     * Init this instance
     * 
     * @param propBag the property bag
     * @param schedulingInfo the scheduling info
     */
    public void init(IProperties propBag, SchedulingInfo schedulingInfo) {
        // The bag must actually be a PropertyBag, or this cast throws.
        m_bag = (PropertyBag) propBag;
        m_schedulingInfo = schedulingInfo;
    }

    /**
     * Update this instance
     * 
     * @param propBag the property bag
     * @param schedulingInfo the scheduling info
     */
    public void update(IProperties propBag, SchedulingInfo schedulingInfo) {
        m_bag = (PropertyBag) propBag;
        m_schedulingInfo = schedulingInfo;
        m_onSuccess = null;
        m_onFailure = null;
    }

    public int getAuditOption() throws SDKException {
        return m_bag.getInt(PropertyIDs.SI_AUDIT);
    }

    public void setAuditOption(int option) throws SDKException {
        // Only values 0 to 3 inclusive are accepted, so -1 or 4 throws before the bag is changed.
        if (option < 0 || option > 3) {
            throw new SDKException.InvalidArg(option);
        }
        m_bag.setProperty(PropertyIDs.SI_AUDIT, option);
    }

    public IDestinations getDestinationsOnSuccess() throws SDKException {
        if (m_onSuccess == null) {
            // The wrapper is built once and cached, so later calls return the same object until
            // update replaces the bag.
            PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATION_SUCCESS);
            if (bag == null) {
                // A missing success array is added to the bag, so even reading the destinations
                // writes into the property bag.
                bag = m_bag.addArray(PropertyIDs.SI_DESTINATION_SUCCESS).getPropertyBag();
            }
            m_onSuccess = new Destinations(bag, m_schedulingInfo);
        }
        return m_onSuccess;
    }

    public IDestinations getDestinationsOnFailure() throws SDKException {
        if (m_onFailure == null) {
            PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATION_FAILURE);
            if (bag == null) {
                // A missing failure array is likewise added to the bag on first read.
                bag = m_bag.addArray(PropertyIDs.SI_DESTINATION_FAILURE).getPropertyBag();
            }
            m_onFailure = new Destinations(bag, m_schedulingInfo);
        }
        return m_onFailure;
    }
}
