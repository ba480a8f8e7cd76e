/*
 * Shell command fetch_cnts, which reads the values from the collector last stored in the counter
 * cache and prints one line per measure value. It takes no arguments and fails when no collector
 * has been defined yet.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.helpers.CounterCollector;
import com.torvevia.generic.container.admin.sdk.helpers.CounterDescription;
import com.torvevia.generic.container.admin.sdk.model.counters.MeasureValue;
import com.sap.cdztools.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteFetchCounters extends CounterInterpreterCommand
{
  public ExecuteFetchCounters()
  { super("fetch_cnts", null, "Fetch counters defined with def_cnts.", 0, 0); }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    // getCounterCache needs a bound server, and getCurrentCounterCollector throws when no
    // collector is set, so either failure stops the command before any output.
    CounterCollector        counterCollector = getCounterCache().getCurrentCounterCollector();
    Collection<MeasureValue> counterValues = counterCollector.getCounterMeasureValues().getCounterValues();

    // process all counter
    for (Iterator counterValueIterator = counterValues.iterator(); counterValueIterator.hasNext();)
    {
      // fetch current counter and its descriptions
      MeasureValue measureValue = (MeasureValue)counterValueIterator.next();
      // The name is looked up by each value's counter id; counter 7 with sub-counter 2 prints like
      // "- Name[7.2] = 130".
      CounterDescription counterDescription = counterCollector.getCounterDescription(measureValue.getCounterId());
      
      // echo to console
      echo("- "+counterDescription.getName()+
              "["+measureValue.getCounterId()+"."+measureValue.getSubCounterId()+"] = "+measureValue.getCounterValue());
    }
  }
}
