/*
 * Wraps a property bag that holds one watch event, made up of an integer event type and a long
 * event time. The accessors read and write that bag directly, and getBag returns it for storage.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvent;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class WatchEvent implements IWatchEvent {

    private PropertyBag m_bag;

    WatchEvent(PropertyBag propbag){
        m_bag = propbag;
    }

    /**
     * The parameter named id is stored as the event type, not as an identifier.
     */
    public WatchEvent(Integer id, Long eventDateTime)
    {
        m_bag = new PropertyBag();
        m_bag.setProperty("SI_EVENT_TYPE", id);
        m_bag.setProperty("SI_EVENT_TIME", eventDateTime);
    }

    public Integer getEventType() {
        return m_bag.getInt(PropertyIDs.define("SI_EVENT_TYPE"));
    }

    public Long getEventTime() {
        return m_bag.getLong(PropertyIDs.define("SI_EVENT_TIME"));
    }

    public void setEventType(Integer id) {
        m_bag.setProperty(PropertyIDs.define("SI_EVENT_TYPE"), id);
    }

    public void setEventTime(Long eventDateTime) {
        m_bag.setProperty(PropertyIDs.define("SI_EVENT_TIME"), eventDateTime);
    }

    public PropertyBag getBag(){
        return m_bag;
    }

}
