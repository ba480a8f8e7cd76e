package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized request to the monitoring service. It carries the ID of the calling user; requests
 * that need no other value are sent as a plain MonitoringRequest.
 */
public class MonitoringRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private int userID;

    public int getUserID() {
        return this.userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
