/*
 * Groups one dimension entry with its collection of measure entries, both stored as passed in,
 * with no copy or null check, and exposed only through getters.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.util.Collection;

public class CounterSetEntry
{
  private CounterDimensionEntry _dimEntry = null;
  private Collection _measureEntries = null;
  
  public CounterSetEntry(CounterDimensionEntry dimEntry, Collection measureEntries)
  {
    _dimEntry = dimEntry;
    _measureEntries = measureEntries;
  }
  
  public CounterDimensionEntry getDimensionEntry() { return _dimEntry; }
  public Collection getMeasureEntries() { return _measureEntries; }

}
