package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.ITableBuilder;
import com.torvevia.sdk.core.logging.Level;

/**
 * Temporary logger, to escape from junit case, when logger configuration is'nt activated.
 * TODO : remove or not ???
 * 
 */
public class SurvivalLogger implements ILogger {

    /** logging support object */
    private final LoggerSupport loggerSupport;

    /**
     * @param aClazz
     *            class whose name is used by this logger to categorize messages
     */
    SurvivalLogger(Class<?> aClazz) {
        this(aClazz.getName());
    }

    /**
     * @param aClazzName
     *            class name used by this logger to categorize messages
     */
    SurvivalLogger(String aClazzName) {
        // Passes itself as the logger, so tables from createTable are printed through this class's
        // log to System.out.
        this.loggerSupport = new LoggerSupport(this, aClazzName);
    }

    /**
     * {@inheritDoc}
     */
    public void entering(Level level, String sourceMethod, Object... params) {
        //CHECKSTYLE:OFF temporary
        System.out.println("entering: " + sourceMethod);
        //CHECKSTYLE:ON
    }

    /**
     * {@inheritDoc}
     */
    public void exiting(Level level, String sourceMethod, Object result) {
        //CHECKSTYLE:OFF temporary
        System.out.println("exiting: " + sourceMethod);
        //CHECKSTYLE:ON
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return this.loggerSupport.getName();
    }

    /**
     * {@inheritDoc}
     */
    public ITableBuilder createTable(String... headers) {
        return this.loggerSupport.createTable(headers);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled(Level level) {
        // Always true, so every level is traced. All output goes to System.out regardless of
        // level, and entering and exiting print only the method name.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void log(Level level, String msg) {
        //CHECKSTYLE:OFF temporary
        System.out.println(msg);
        //CHECKSTYLE:ON
    }

    /**
     * {@inheritDoc}
     */
    public void log(Level level, String msg, Throwable cause) {
        //CHECKSTYLE:OFF temporary
        System.out.println(msg);
        // A null cause prints the message only.
        if (cause != null) {
            cause.printStackTrace(System.out);
        }
        //CHECKSTYLE:ON
    }

}
