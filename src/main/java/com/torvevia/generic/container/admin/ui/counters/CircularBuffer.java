/*
 * Keeps the most recent values in arrival order, capped at the history size read from
 * CountersConfig on each add, so once the list is full each new value evicts the oldest.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;
import java.util.LinkedList;

public class CircularBuffer
{
  private LinkedList _values = null;
  private CountersConfig _config = null;
  
  public CircularBuffer(CountersConfig config)
  {
    _config = config;
    
    _values = new LinkedList();
  }
  
  public void addValue(Object value)
  {
    if (_values.size() == _config.getValueHistorySize())
    {
      // Remove oldest value from the list.
      _values.removeFirst();
    }
    _values.addLast(value);
  }
  
  public Collection getValues()
  {
    // Returns the live list rather than a copy, so later adds and evictions show through.
    return _values;
  }
  
  public void clearValues()
  {
    _values.clear();
  }
  
  public Object getValueAt(int index)
  {
    // Index 0 is the oldest value still kept.
    return _values.get(index);
  }

}
