/*
 * Holds a measure name with its double value, which CounterMonitorPanel shows as one "name :
 * value" row in a detail dialog.
 */
package com.torvevia.generic.container.admin.ui.counters;

public class CounterMeasureValue
{
  private String _name = null;
  private double _value = 0;
  
  public CounterMeasureValue(String name, double value)
  {
    _name = name;
    _value = value;
  }
  
  public String getName() { return _name; }
  public double getValue() { return _value; }

}
