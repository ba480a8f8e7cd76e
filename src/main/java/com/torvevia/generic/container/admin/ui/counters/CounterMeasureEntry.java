/*
 * Holds one measure name with its double value, both set once in the constructor and only read
 * afterward.
 */
package com.torvevia.generic.container.admin.ui.counters;

public class CounterMeasureEntry
{
  private String _measureName = null;
  private double _value = 0;
  
  public CounterMeasureEntry(String measureName, double value)
  {
    _measureName = measureName;
    _value = value;
  }
  
  public String getMeasureName() { return _measureName; }
  public double getValue() { return _value; }
}
