/*
 * Identifies a counter measure by a counter id plus optional sub-counter and extra ids, where -1
 * marks a part as absent. toString joins the present parts with dots, and isSubCounter looks only
 * at the sub-counter id.
 */
package com.torvevia.generic.container.admin.ui.counters;

public class CounterMeasureIdentifier
{
  private int _counterId = -1;
  private int _subCounterId = -1;
  private int _subCounterExtraId = -1;
  
  public CounterMeasureIdentifier(int counterId, int subCounterId, int subCounterExtraId)
  {
    _counterId = counterId;
    _subCounterId = subCounterId;
    _subCounterExtraId = subCounterExtraId;
  }
  
  public int getCounterId() { return _counterId; }
  public int getSubCounterId() { return _subCounterId; }
  public int getSubCounterExtraId() { return _subCounterExtraId; }
  
  public String toString()
  {
    String str = Integer.toString(_counterId);
    // Each optional part is tested on its own: (3, 2, -1) gives "3.2", (3, -1, 5) gives "3.5", and
    // (3, 2, 5) gives "3.2.5".
    if (_subCounterId != -1)
    {
      str += "." + _subCounterId;
    }
    if (_subCounterExtraId != -1)
    {
      str += "." + _subCounterExtraId;
    }
    return str;
  }
  
  public boolean isSubCounter()
  {
    if (_subCounterId == -1)
    {
      return false;
    }
    return true;
  }
}
