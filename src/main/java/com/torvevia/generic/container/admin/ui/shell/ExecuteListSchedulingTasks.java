/*
 * Shell command sched_lst, which prints the bound server's scheduling tasks once or repeatedly.
 * Each pass fetches a fresh task list from the model. For every task it prints status, id,
 * description, session, start time, duration and, when above zero, the postponed count. The wait
 * option adds a numbered header and a sleep to each pass.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.scheduling.SchedulingTaskInfo;
import com.sap.cdztools.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteListSchedulingTasks extends ConnectionInterpreterCommand
{
  /**
   * Number of passes used when wait is given but loop is not.
   */
  static final int defaultLoopNumber = 5;
  
  public ExecuteListSchedulingTasks()
  {
    super("sched_lst", null,"list current tasks in scheduler", 0, 0);
    addIntegerOption("wait", "print list every SECONDS");
    addIntegerOption("loop", "number of iterations (default "+defaultLoopNumber+")");
  }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    IAdminModel adminModel = getAdminModel();
    // wait is given in seconds and converted to milliseconds, so wait 2 becomes 2000.
    int loopTime = commandLine.getIntegerOption("wait", 0)*1000;
    // Without wait the default is one pass, and with wait it is five, so giving only wait 2 prints
    // five lists two seconds apart; an explicit loop value overrides both defaults.
    int loopNumber = commandLine.getIntegerOption("loop", (loopTime==0) ? 1 : defaultLoopNumber);
    
    // With loop set but no wait, passes run back to back with no header or pause; with wait, the
    // sleep also follows the last pass.
    for (int loopIndex=0; loopIndex<loopNumber; loopIndex++)
    {
      // if necessary print a header
      if (loopTime>0)
        echo("== LOOP #"+loopIndex+" ========================================");
      
      // fetch tasks
      Collection schedulingTasks = adminModel.getSchedulingTaskinfoList();

      // process all tasks
      for (Iterator schedulingTaskIterator = schedulingTasks.iterator(); schedulingTaskIterator.hasNext();)
      {
        // fetch current task
        SchedulingTaskInfo taskInfo = (SchedulingTaskInfo)schedulingTaskIterator.next();
        // init task status string
        String taskStatus = "Unknown";

        // fetch current task id status
        if (taskInfo.isRunning())
          taskStatus = "Running";
        else if (taskInfo.isPending())
          taskStatus =  "Pending #"+taskInfo.getQueueIndex();
        else if (taskInfo.isDone())
          taskStatus = "Done   ";

        // print task status as one line
        echo(taskStatus+" [" + taskInfo.getTaskId()+"] "+taskInfo.getDescription());
        echo ("  session:    "+taskInfo.getSessionId());
        // Duration is end time minus start time as reported by the task info, printed in
        // milliseconds.
        long duration = taskInfo.getEndTime()-taskInfo.getStartTime();
        echo ("  started at: "+taskInfo.getStartTimeString() +  " - duration: "+duration+" ms");

        // print postponed count if not 0
        int counterTimeout = taskInfo.getPosponedCount();
        // The postponed line appears only for tasks postponed at least once.
        if (counterTimeout>0)
          echo("  postponed "+counterTimeout+" times");
      }
      
      // loop ?
      if (loopTime>0)
        Thread.sleep(loopTime);
    }
  }
}
