/*
 * Holds three request values, an enterprise session, an int alert ID and a watch name. Plain
 * getters and setters store and return them without checks, on top of whatever MonitoringRequest
 * supplies.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

public class SetMarkedAsReadRequest extends MonitoringRequest
{
    private static final long serialVersionUID = -2771151806644490484L;
    private IEnterpriseSession entSession;
    /**
     * alertId stays 0 until setAlertId is called.
     */
    private int alertId;
    private String watchName;

    public IEnterpriseSession getEntSession()
    {
        return entSession;
    }

    public void setEntSession(IEnterpriseSession entSession)
    {
        this.entSession = entSession;
    }

    public int getAlertId()
    {
        return alertId;
    }

    public void setAlertId(int alertId)
    {
        this.alertId = alertId;
    }

    public String getWatchName()
    {
        return watchName;
    }

    public void setWatchName(String watchName)
    {
        this.watchName = watchName;
    }

}
