package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminModel;

class CounterInterpreterCommand extends ConnectionInterpreterCommand
{
  public CounterInterpreterCommand(String name, String usage, String description, int minArgs, int maxArgs)
  {
    super(name, usage, description, minArgs, maxArgs);
  }

  /**
   * Requires a bound server. Created on first use and reused until unbinding clears the cache.
   */
  protected CounterCache getCounterCache() throws Exception
  {
    // retrieve model
    IAdminModel adminModel = getAdminModel();
    // fetch the cached value
    CounterCache counterCache = (CounterCache)getCachedValue(COUNTERS_CACHE_KEY);
    
    // if no value is cached yet
    if (counterCache==null)
    {
      // create the value
      counterCache = new CounterCache(adminModel);
      // cache it
      setCachedValue(COUNTERS_CACHE_KEY, counterCache); 
    }
    
    return counterCache;
  }
}
