/*
 * Holds one history position as TimeCounters.getCounterValuesAt builds it: the index, the time
 * dimension's value at that index, and one CounterMeasureValue from each measure.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;

public class CounterValues {

    private Object     _dimValue     = null;
    private Collection _measureValues = null;
    private int        _index         = -1;

    public CounterValues(int index, Object dimValue, Collection measureValues) {
        _index = index;
        _dimValue = dimValue;
        _measureValues = measureValues;
    }

    public int getIndex() {
        return _index;
    }

    public Object getDimensionValue() {
        return _dimValue;
    }

    public Collection getMeasureValues() {
        return _measureValues;
    }

}
