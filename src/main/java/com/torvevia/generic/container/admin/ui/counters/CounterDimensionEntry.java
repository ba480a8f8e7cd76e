/*
 * Holds a dimension name, a value string and a collection of activities, each set once in the
 * constructor. The collection is kept as passed in, so the caller's later changes to it show
 * through getActivities.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;

public class CounterDimensionEntry
{
  private String _dimName = null;
  private Collection _activities = null;
  private String _value = null;
  
  public CounterDimensionEntry(String dimName, Collection activities, String value)
  {
    _dimName = dimName;
    _activities = activities;
    _value = value;
  }
  
  public String getDimensionName() { return _dimName; }
  public Collection getActivities() { return _activities; }
  public String getValue() { return _value; }
}
