package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;

/**
Counter measure node declaration (measure is one of the axis from a counter chart). Implementors of this interface must embed an {@link java.util.Collection} to hold the significantly recent values of the counter. 
Much of the counters in the platforms require the readings of subcounters, which are reported together in the same result set.
*/

public interface ICounterMeasure {
    
	/**
	 * Sets the COunters configuration to the measure
	 * @param cfg 
	 */
	public void setConfig(CountersConfig cfg);
	  
	  /**
	   * TimeCounters.addMeasure calls this with the current number of dimension values and 0, so
	   * that a late measure can match the dimension's length.
	   */
	  public void alignValues(int count, double value);
    
    /**
	 * Gets the name of the measure (usually that of the counter)
	 */
	public String getName();
 
	/**
	 * adds a value to the storage/history of this measure
	 * @param value
	 */
	public void addValue(double value);

	/**
	 * Gets the values that this measure stores
	 */
	public double[] getValues();
	
    /**
     Returns the special descriptor that carries all data and metadata on the counter of this measure.
     */
    public CounterMeasureInstance getCounterMeasureInstance();
    
    /**
     Get the measure value at the specified index.
     */
    public CounterMeasureValue getValueAt(int index);

}
