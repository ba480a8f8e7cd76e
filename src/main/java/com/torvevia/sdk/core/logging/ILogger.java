package com.torvevia.sdk.core.logging;

/**
 * Object that represents a Logger
 * 
 */
public interface ILogger {

    /**
     * Returns the name of this object
     * 
     * @return the logger's name
     */
    String getName();

    /**
     * Returns true if the logger is enabled for the given level. It means that log messages with the given level are logged by
     * the logger
     * 
     * @param level
     *            the level to test
     * @return true if the level is enabled
     */
    boolean isEnabled(Level level);

    /**
     * Logs an entering message. This method respects the given convention : entering; my parameter A; my parameter B exiting
     * with my return object. You can provide as many parameters as you want
     * 
     * @param level
     *            the logging level
     * @param methodName
     *            the name of the method
     * @param parameters
     *            the parameters
     * @see #exiting(Level, String, Object)
     */
    void entering(Level level, String methodName, Object... parameters);

    /**
     * Logs an exiting message. This method respects the given convention : entering; my parameter A; my parameter B exiting
     * with my return object The exiting method logs the return object in result parameter
     * 
     * @param level
     *            the logging level
     * @param methodName
     *            the name of the method
     * @param result
     *            the method's return
     * @see #entering(Level, String, Object...)
     */
    void exiting(Level level, String methodName, Object result);

    /**
     * Log a message
     * 
     * @param level
     *            The level of the log
     * @param message
     *            The message to log
     */
    void log(Level level, String message);

    /**
     * Logs an exception
     * 
     * @param level
     *            the level of the log
     * @param message
     *            the message attached to the exception
     * @param thrown
     *            the exception error
     */
    void log(Level level, String message, Throwable thrown);

    /**
     * Creates a table object. This kind of object is used to generate a pretty print formatted table
     * 
     * @param headers
     *            the headers of the table
     * @return a new table builder
     */
    ITableBuilder createTable(String... headers);
}
