package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to call one MBeanServerConnection method, named by methodName, with params,
 * on the MBean server of the monitoring agent.
 */
public class MBeanServerInvokeRequest extends MonitoringRequest {

    private static final long serialVersionUID = 1L;
    private String methodName;
    private Object[] params;

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object[] getParams() {
        return this.params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }
}
