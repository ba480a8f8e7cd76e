package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

/**
 * Represents a list of events for a particular alert, each item being its properties bag
 */
public class AlertEvents extends AttributedObjectRelatives {

    /**
     * Items are the raw property bags for each object id, not wrapper objects.
     */
    protected Object getItem(int objId) {
        return getPropertyBag(objId);
    }

}
