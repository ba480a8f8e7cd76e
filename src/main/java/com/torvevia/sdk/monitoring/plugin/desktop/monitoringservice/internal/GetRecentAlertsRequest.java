package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * A serialized request to get the recent alerts.
 */
public class GetRecentAlertsRequest extends MonitoringRequest {

    private static final long serialVersionUID = 4327834610836423194L;

    // the session
    private IEnterpriseSession entSession;

    // the order of the alerts
    private int order;

    public IEnterpriseSession getEntSession() {
        return this.entSession;
    }

    /**
     * The session is stored by reference and is not copied.
     */
    public void setEntSession(IEnterpriseSession entSession) {
        this.entSession = entSession;
    }

    /**
     * Returns 0 when setOrder was never called, since the field is a primitive int.
     */
    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
