package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;
import java.util.Map;

/**
 * A serialized response that contains historical data from the Monitoring Agent.
 */
public class GetHistoryResponse implements Serializable {
   
    private static final long serialVersionUID = -7850641304350797551L;
    /**
     * The keys are timestamps; this is null until setHistory is called, not an empty map.
     */
    private Map<Long, Object[]> history;

    public Map<Long, Object[]> getHistory() {
        return this.history;
    }

    public void setHistory(Map<Long, Object[]> history) {
        this.history = history;
    }
}
