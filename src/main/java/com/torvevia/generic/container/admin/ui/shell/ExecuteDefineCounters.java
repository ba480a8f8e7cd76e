package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.helpers.CounterCollector;
import com.torvevia.generic.container.admin.sdk.helpers.CounterCollectorFactory;
import com.torvevia.generic.container.admin.sdk.helpers.CounterDescription;
import com.sap.cdztools.shell.CommandLine;

import java.util.LinkedHashMap;

/**
 * Each argument has the form ID[/SUB,SUB[/NAME=VAL,NAME=VAL]]. Parameters need a sub-counter part,
 * since an empty one fails integer parsing.
 */
public class ExecuteDefineCounters extends CounterInterpreterCommand
{
  public ExecuteDefineCounters()
  { 
    super("def_cnts", "\"ID1[/SUB_ID1,.../PARAM1=VAL1,...]\" ...", "Define the list of counters to fetch.", 1, -1); 
  }
  
  /**
   * Enabling changes the shared description, so counters stay enabled across arguments and later
   * calls. An ID not in the map gives null, which throws at the echo.
   */
  private void defineCurrentCounterSet(CounterDescription counterDescription, int[] subCounterIds, String[] paramNames, String[] paramValues)
  {
    echo("- Selecting counter "+counterDescription.getName()+"["+counterDescription.getId()+"]");

    counterDescription.enableCounter();
    
    if (subCounterIds!=null)
      for (int index=0; index<subCounterIds.length; index++)
        counterDescription.enableSubCounter(subCounterIds[index]);
    
    // paramValues is always the same length as paramNames, because invoke fills both together.
    if (paramNames!=null)
      for (int index=0; index<paramNames.length; index++)
        counterDescription.addParameterValue(paramNames[index], paramValues[index]);
    
  }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    CounterCache counterCache = getCounterCache();
    CounterCollectorFactory counterCollectorFactory = counterCache.getCollectorFactory();
    // get counter descriptions
    LinkedHashMap<Integer, CounterDescription> counterDescriptions = counterCollectorFactory.getCounterDescriptionMapById();
    
    // try to process all the arguments
    for (int argIndex=0; argIndex<commandLine.size(); argIndex++)
    {
      // retrieve current argument by its index
      String   currentCounterStr = commandLine.getString(argIndex);
      // split at counter and its parameters
      String[] counterParts = currentCounterStr.split("/", 3);

      // fetch counter ID
      int      counterId = Integer.parseInt(counterParts[0]);
      // The split limit of 3 keeps any further slashes in the parameter part. For example
      // "12/1,3/a=b/c" gives counter 12, sub-counters 1 and 3, and parameter a with value "b/c".
      int[]    subCounterIds = null;
      String[] paramNames = null;
      String[] paramValues = null;

      // does current argument contains a sub counter ID ?
      if (counterParts.length>1)
      {
        // get sub-counter IDs
        String[] subCounterIdStrs = counterParts[1].split(",");
        // allocate array
        subCounterIds = new int[subCounterIdStrs.length];

        // try to process all sub counters
        for (int subIndex=0; subIndex<subCounterIdStrs.length; subIndex++)
          subCounterIds[subIndex] = Integer.parseInt(subCounterIdStrs[subIndex]);

        // does current argument contains parameters ?
        if (counterParts.length>2)
        {
          // get parameter definitions
          String[] paramDefs = counterParts[2].split(",");
          // allocate array of names and values
          paramNames = new String[paramDefs.length];
          paramValues = new String[paramDefs.length];
          // try to process all parameters
          for (int paramIndex=0; paramIndex<paramDefs.length; paramIndex++)
          {
            // split at '=' sign
            String[] paramParts = paramDefs[paramIndex].split("=", 2);
            // check
            if (paramParts.length==0)
              throw new Exception("empty parameter");
            else if (paramParts.length!=2)
              throw new Exception(paramParts[0]+": missing value for parameter");
              
            // store both parts (ie. parameter name and value)
            paramNames[paramIndex] = paramParts[0];
            // The split limit of 2 keeps extra '=' in the value, so "a=b=c" gives name a and value
            // "b=c". A definition without '=' throws.
            paramValues[paramIndex] = paramParts[1];
          }
        }
      }
      
      defineCurrentCounterSet(counterDescriptions.get(new Integer(counterId)), subCounterIds, paramNames, paramValues);
      
      // The collector is rebuilt from all descriptions after each argument, so the stored one
      // covers every counter enabled so far. An error on a later argument leaves the collector
      // from the previous argument.
      CounterCollector counterCollector = counterCollectorFactory.makeCollector(counterDescriptions.values());
      counterCache.setCurrentCounterCollector(counterCollector);
    }
  }  
}
