/*
 * Holds a fixed snapshot of one scheduled task: its id, owning session id, description,
 * postponement count, status code, queue position and start and end timestamps, all set once by
 * the constructor. Status stays a raw int that is read only through the three isX checks against
 * the TASK_STATUS constants. The timestamps are turned into text by a shared formatting helper,
 * and the duration is worked out from them on each call.
 */
package com.torvevia.generic.container.admin.sdk.model.scheduling;

import java.text.SimpleDateFormat;
import java.util.Date;

//---------------------------------------------------------------------------
@SuppressWarnings("unchecked")
//---------------------------------------------------------------------------
public class SchedulingTaskInfo {
	//---------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------
	public static final int TASK_STATUS_PENDING = 0;
	public static final int TASK_STATUS_RUNNING = 1;
	public static final int TASK_STATUS_DONE = 2;
	
	/**
	 * Pattern shared by both time strings: four-digit year, two-digit month and day, 24-hour
	 * clock, and milliseconds to three digits.
	 */
	private static final String defaultDateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
	
	//---------------------------------------------------------------------------
	private int 	_taskId 				= 0;				
	private String 	_sessionId 				= ""; 
	private String 	_description			= "";
	private int		_posponedCount			= 0;
	/**
	 * Compared against the TASK_STATUS constants, so any value other than 0, 1 or 2 makes
	 * isPending, isRunning and isDone all return false.
	 */
	private int 	_status					= 0;
	private int 	_queueIndex				= 0;
	/**
	 * Treated as milliseconds since the epoch, because formatDate passes them straight to new
	 * Date(long).
	 */
	private long 	_startTime				= 0;
	private long 	_endTime				= 0;
	
	//---------------------------------------------------------------------------
	public SchedulingTaskInfo(
			int taskId, 
			String sessionId, 
			String description, 
			int posponedCount, 
			int status, 
			int queueIndex, 
			double startTime, 
			double endTime){
		_taskId = taskId;
		_sessionId = sessionId;
		_description = description;
		_posponedCount = posponedCount;
		_status = status;
		_queueIndex = queueIndex;
		// The casts drop any fraction toward zero, so 1500.9 becomes 1500, and values beyond the
		// long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
		_startTime = (long)startTime;
		_endTime = (long)endTime;	
	}
	
  //---------------------------------------------------------------------------
	public int getTaskId(){
		return _taskId;
	}
	
 //---------------------------------------------------------------------------
	public String getSessionId(){
		return _sessionId;
	}
	
 //---------------------------------------------------------------------------
	public String getDescription(){
		return _description;
	}
	
 //---------------------------------------------------------------------------
	public int getPosponedCount(){
		return _posponedCount;
	}
	
	//---------------------------------------------------------------------------
	public boolean isPending(){
		return _status == TASK_STATUS_PENDING;
	}
	
	//---------------------------------------------------------------------------
	public boolean isRunning(){
		return _status == TASK_STATUS_RUNNING;
	}
	
	//---------------------------------------------------------------------------
	public boolean isDone(){
		return _status == TASK_STATUS_DONE;
	}
	
	
	//---------------------------------------------------------------------------
	public int getQueueIndex(){
		return _queueIndex;
	}
	
	//---------------------------------------------------------------------------
	public long getStartTime(){
		return _startTime;
	}
	
	//---------------------------------------------------------------------------
	private String formatDate(String pattern, long timestamp){
		// A fresh SimpleDateFormat per call means no formatter is shared between threads, which
		// matters because SimpleDateFormat keeps mutable state. The output uses the JVM default
		// time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(timestamp));
	}
	
	//---------------------------------------------------------------------------
	public String getStartTimeString(){
		return formatDate(defaultDateFormat, getStartTime());
	}
	
	//---------------------------------------------------------------------------
	public long getEndTime(){
		return _endTime;
	}
	
	//---------------------------------------------------------------------------
	public String getEndTimeString(){
		return formatDate(defaultDateFormat, getEndTime());
	}
	
	//---------------------------------------------------------------------------
	public long getDuration(){
		// No clamping: start 1000 and end 3500 give 2500, and an end earlier than the start gives
		// a negative result.
		return _endTime - _startTime;
	}
	
//---------------------------------------------------------------------------
}
//---------------------------------------------------------------------------
