package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized response holding one object computed by the monitoring service.
 */
public class GetObjectResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private Object object;

    public Object getObject() {
        return this.object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
