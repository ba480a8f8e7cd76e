package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized response holding the value returned by the MBean server call.
 */
public class MBeanServerInvokeResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private Object response;

    public Object getResponse() {
        return this.response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
