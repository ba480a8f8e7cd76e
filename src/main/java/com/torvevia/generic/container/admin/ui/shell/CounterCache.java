/*
 * Counter state kept in the connection cache for the bound model: a collector factory created from
 * the admin model, and the collector defined most recently, which stays null until one is set.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.helpers.CounterCollector;
import com.torvevia.generic.container.admin.sdk.helpers.CounterCollectorFactory;

class CounterCache implements ICachedValue
{
  private CounterCollectorFactory   _collectorFactory = null;
  private CounterCollector          _currentCounterCollector = null;

  public CounterCache(IAdminModel adminModel)
  { _collectorFactory = new CounterCollectorFactory(adminModel); }

  public CounterCollectorFactory getCollectorFactory()
  { return _collectorFactory; }

  public CounterCollector getCurrentCounterCollector() throws Exception
  { 
    // Throws until setCurrentCounterCollector has supplied a collector, so fetching before any
    // counters are defined fails instead of returning null.
    if (_currentCounterCollector == null)
      throw new Exception("no counter collector defined");
    
    return _currentCounterCollector; 
  }
  
  public void setCurrentCounterCollector(CounterCollector collector)
  { _currentCounterCollector = collector; }
}
