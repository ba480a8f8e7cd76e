package com.torvevia.sdk.monitoring.exception;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A static front for a single ILogger named "log4j.logging.monitoring", fetched once when the
 * class loads.
 */
public class MonitoringLogger {
	private static ILogger logger;
	
	static {
		logger = LoggerManager.getLogger("log4j.logging.monitoring");
	}
	
	/**
	 * Static-only utility; it is never instantiated.
	 */
	private MonitoringLogger() {}

	public static ILogger getLogger() {
		return logger;
	}

	public static void debug(String message) {
		logger.debug(message);
	}

	/**
	 * With a null throwable, nothing is logged, not even the message. The cause line is always
	 * logged at info, so it can show while the debug line is filtered out, or disappear when info
	 * is off.
	 */
	public static void debug(String message, Throwable throwable) {
		if(throwable != null) {
			if(throwable.getCause() != null){
				logger.info("Cause of the Exception : "+throwable.getCause());    
				logger.debug(message, throwable);
			}else {
				logger.info("Cause of the Exception : "+throwable.getMessage());  
				logger.debug(message, throwable);
			}
		}	
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void info(String message, Throwable throwable) {
		if(throwable != null){
			if(throwable.getCause() != null){
				logger.info("Cause of the Exception : "+throwable.getCause());
				logger.info(message, throwable);	
			}else {
				logger.info("Cause of the Exception : "+throwable.getMessage());
				logger.info(message, throwable);	
			}
		}	
	}
	/**
	 * The level check skips the string building when info is disabled.
	 */
	public static void info(String className,String methodName,String message) {
		if(logger.isInfoEnabled()){
			logger.info("["+className+":"+methodName+"] "+message);
		}
	}

	public static void warn(String message) {
		logger.warn(message);
	}

	public static void warn(String message, Throwable throwable) {
		if(throwable != null){
			if(throwable.getCause() != null){
				logger.info("Cause of the Exception : "+throwable.getCause());	
				logger.warn(message, throwable);	
			}else {
				logger.info("Cause of the Exception : "+throwable.getMessage());	
				logger.warn(message, throwable);	
			}
		}	
	}
	
	public static void error(String message) {
		logger.error(message);
	}

	public static void error(String message, Throwable throwable) {
		if(throwable != null){
			if(throwable.getCause() != null){
				logger.info("Cause of the Exception : "+throwable.getCause());	
				logger.error(message, throwable);	
			}else {
				logger.info("Cause of the Exception : "+throwable.getMessage());	
				logger.error(message, throwable);	
			}
		}else {
			logger.error(message);
		}
	}		
	public static void error(String className,String methodName,String message) {
		if(logger.isErrorEnabled()){
			logger.error("["+className+":"+methodName+"] "+message);
		}
	}
	public static void fatal(String message) {
		logger.fatal(message);
	}

	public static void fatal(String message, Throwable throwable) {
		if(throwable != null){
			if(throwable.getCause() != null){
				logger.info("Cause of the Exception : "+throwable.getCause());	
				logger.fatal(message, throwable);	
			}else {
				logger.info("Cause of the Exception : "+throwable.getMessage());	
				logger.fatal(message, throwable);	
			}
		}	
	}
	
   /**
	 * Logs the stack trace of the Throwable with LEVEL info
	 * @param t Throwable to log
	 */
	public static void log(Exception t){
		// Always logged at info level, whatever the severity of t; a null t fails inside
		// getStackTrace.
		logger.info(getStackTrace(t));
	}
	
	/**
	 * Logs Message with API level 
	 * @param type level for the log message 
	 * @param message message to be used for logging
	 */
	public static void log(int type, String message) {
		logMessage(type, message);
	}
	
	/**
	 * Logs Message with API level 
	 * @param type level for the log message 
	 * @param message message to be used for logging
	 * @param throwable Throwable to be logged
	 */
	public static void log(int type, String message, Throwable throwable) {
		logException(type, message, throwable);
	}
	
	/**
	 * The output includes the "Caused by" chain that printStackTrace writes.
	 */
	public static String getStackTrace(Throwable t){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw,true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();
	}

	
	/**
	 * Logs Message with API level 
	 * @param type level for the log message (0 debug, 1 info, 2 warn, 3 fatal, otherwise error)
	 * @param message message to be used for logging
	 */
	public static void logMessage(int type, String message) {
		if(type==0){
			debug(message);
		}else if(type==1){
			info(message);
		}else if(type==2){
			warn(message);
		}else if(type==3){
			fatal(message);
		}else{
			//log level is error
			error(message);
		}
	}
	
	/**
	 * Logs Message with API level 
	 * @param type level for the log message (0 debug, 1 info, 2 warn, 3 fatal, otherwise error)
	 * @param message message to be used for logging
	 * @param throwable Throwable to be logged
	 */
	public static void logException(int type, String message, Throwable throwable) {
		// Unlike logMessage, a null throwable means no message is logged, except at error level.
		if(type==0){
			debug(message, throwable);
		}else if(type==1){
			info(message, throwable);
		}else if(type==2){
			warn(message, throwable);
		}else if(type==3){
			fatal(message, throwable);
		}else{
			//log level is error
			error(message, throwable);
		}
	}
	
	public static boolean isDebugEnabled(){
		return logger.isDebugEnabled();
	}
	
	public static boolean isInfoEnabled(){
		return logger.isInfoEnabled();
	}
	
	public static boolean isErrorEnabled(){
		return logger.isErrorEnabled(); 
	}
	
	public static boolean isFatalEnabled(){
		return logger.isFatalEnabled();
	}

	public static boolean isWarnEnabled(){
		return logger.isWarnEnabled();
	}

	
}
