/*
 * Carries one Integer count back from the monitoring service; the count stays null until setCount
 * is called.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized response holding a count.
 */
public class GetCountResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer count;

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
