/*
 * Holds a session and a map of alerts to delete, exposed through getMap/setMap and the session
 * accessors.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

import java.util.HashMap;
import java.util.Vector;

public class DeleteAlertRequest extends MonitoringRequest {

    private static final long serialVersionUID = 8884932971459798840L;

    /**
     * Each String key maps to a Vector of Strings; setMap stores the caller's map reference, so
     * later changes to that map show here.
     */
    private HashMap<String, Vector<String>> alertsToBeDeleted;

    // The session
    private IEnterpriseSession entSession;

    public HashMap<String, Vector<String>> getMap() {
        return this.alertsToBeDeleted;
    }

    public void setMap(HashMap<String, Vector<String>> map) {
        this.alertsToBeDeleted = map;
    }

    public IEnterpriseSession getEntSession() {
        return this.entSession;
    }

    public void setEntSession(IEnterpriseSession entSession) {
        this.entSession = entSession;
    }
}
