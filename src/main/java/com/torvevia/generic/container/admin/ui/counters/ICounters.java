/*
 * Contract for a counter chart model: a dimension, its measures, one sampling step through
 * retrieveNextValue, per-index snapshots through getCounterValuesAt, and an optional serializer.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;

public interface ICounters {

    public String getCounterName();
    
    public ICounterDimension getDimension();
    
    public String getMeasureGroupName();
    
    public Collection getMeasureList();

    public String getGraphType();
    
    public int retrieveNextValue();
    
    public CounterValues getCounterValuesAt(int index);
    
    public void setSerializer(CounterSetSerializer ser);
}
