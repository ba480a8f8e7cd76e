package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;

/**
Counter dimension node declaration (dimension is one of the axis from a counter chart). Implementors of this interface must embed an {@link java.util.Collection} to hold the significantly recent values of the counter. 
 */
public interface ICounterDimension {

    /**
     This method must return the name of this dimension.
     */
    public String getName();

    /**
     This must return the {@link java.util.Collection} of the available dimension values.
     */
    public Collection getValues();

    /**
     This method is called by the {@link com.torvevia.generic.container.admin.ui.counters.ICounters} implementors whenever a new set of values must be generated for the node.
     The implementation of this contract must generate the new dimension value that will serve as base for the following measure values retrieved from the model.
     */
    public CounterDimensionValue retrieveNextValue(Object activities);

    /**
     * Returns the dimension value at index. TimeCounters reads every measure at the same index to
     * build a row, so both histories must be indexed alike.
     */
    public Object getValueAt(int index);
}
