/*
 * Shell command cnt_lst, which prints every counter description held by the cached collector
 * factory as "- Name[id]". Under each counter it indents the parameter names and the sub-counters,
 * when the counter has any. It needs a bound server, because getCounterCache starts by calling
 * getAdminModel.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.helpers.CounterDescription;
import com.torvevia.generic.container.admin.sdk.model.counters.SubCounterMeasureInfo;
import com.sap.cdztools.shell.CommandLine;

import java.util.Iterator;
import java.util.Vector;

public class ExecuteListCounters extends CounterInterpreterCommand
{
  public ExecuteListCounters()
  { super("cnt_lst", null, "list available counters", 0, 0); }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    // get all the available counters 
    Vector<CounterDescription> counterDescriptions = getCounterCache().getCollectorFactory().getCounterDescriptions();

    // process all counter
    for (Iterator iterator = counterDescriptions.iterator(); iterator.hasNext();)
    {
      // fetch current counter
      CounterDescription counterDescription = (CounterDescription)iterator.next();
      // echo to console
      echo("- "+counterDescription.getName()+"["+counterDescription.getId()+"]");

      // any parameter ?
      if (counterDescription.getNumberOfParameters()>0)
      {
        // The header appears only when the counter has at least one parameter, so counters without
        // parameters print a single line.
        echo("  Parameters:");
        // process all parameters
        for (Iterator paramNames = counterDescription.getParameterNames().iterator(); paramNames.hasNext();)
          echo("  . "+(String)paramNames.next());
      }
      
      // any sub-counter ?
      if (counterDescription.getNumberOfSubcounters()>0)
      {
        // Printed only for counters with sub-counters, followed by one line per sub-counter.
        echo("  Sub-counters:");
        // process all sub-counters
        for (Iterator defIterator = counterDescription.getSubCounterList().iterator(); defIterator.hasNext();)
        {
          // The elements are CounterDescription.SubCounterDescription objects, and the name and id
          // come from each one's measure info.
          CounterDescription.SubCounterDescription subCounterDescription = (CounterDescription.SubCounterDescription)defIterator.next();
          SubCounterMeasureInfo subCounterInfo = subCounterDescription.getInfo();
          // A sub-counter with id 3 prints as "  . Name[3]".
          echo("  . "+subCounterInfo.getName()+"["+Integer.toString(subCounterInfo.getId())+"]");
        }
      }
    }
  }
}
