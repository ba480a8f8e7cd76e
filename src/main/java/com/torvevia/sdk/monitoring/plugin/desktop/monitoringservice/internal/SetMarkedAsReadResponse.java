package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized response holding the alerts affected by marking an alert as read.
 */
public class SetMarkedAsReadResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private Object[] result;

    public Object[] getResult() {
        return this.result;
    }

    public void setResult(Object[] result) {
        this.result = result;
    }
}
