/*
 * Carries the value history size, 100 by default; the same instance is passed to each
 * CircularBuffer built by measures and the time dimension.
 */
package com.torvevia.generic.container.admin.ui.counters;

public class CountersConfig {

    public static final int DEFAULT_HISTORY_SIZE = 100;

    private int             _valueHistorySize     = DEFAULT_HISTORY_SIZE;

    public void setValueHistorySize(int count) {
        _valueHistorySize = count;
    }

    public int getValueHistorySize() {
        return _valueHistorySize;
    }

}
