/*
 * Pairs a dimension value string with an untyped extra object, which CounterMonitorPanel reads as
 * the collection of activities for a chart point.
 */
package com.torvevia.generic.container.admin.ui.counters;

public class CounterDimensionValue
{
  private String _value = "";
  private Object _extraInfo = null;
  
  public CounterDimensionValue(String value, Object extraInfo)
  {
    _value = value;
    _extraInfo = extraInfo;
  }
  
  public String getValue() { return _value; };
  public Object getExtraInfo() { return _extraInfo; }
}
