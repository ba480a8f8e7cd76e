package com.torvevia.sdk.core.internal.logging;

import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.ITableBuilder;
import com.torvevia.sdk.core.logging.Level;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * ILogger implementation forwarding to the foundation logging service.
 */
final class FoundationLogger implements ILogger {

    /** The Constant STR_PIPE_NOT_USED. */
    private static final String STR_PIPE_NOT_USED = "|||||||||||||||"; //$NON-NLS-1$

    // Static members for formatting
    /** The Constant UTC. */
    private static final TimeZone UTC = new SimpleTimeZone(0, "U_T_C"); //$NON-NLS-1$

    /** The Constant STR_BEG_SCOPE. */
    private static final String STR_BEG_SCOPE = "{"; //$NON-NLS-1$

    /** The Constant STR_END_SCOPE. */
    private static final String STR_END_SCOPE = "}"; //$NON-NLS-1$

    /** The Constant STR_NO_SCOPE. */
    private static final String STR_NO_SCOPE = " "; //$NON-NLS-1$

    /** The date format used in trace lines. */
    private static final SimpleDateFormat DATE_FORMAT = // 
    new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault()); //$NON-NLS-1$

    // CHECKSTYLE:OFF
    /** the logger */
    private final transient com.torvevia.foundation.logging.ILogger logger;

    // CHECKSTYLE:ON

    /**
     * @param aClazzName
     *            class name used by this logger to categorize messages
     */
    FoundationLogger(String aClazzName) {
        this.loggerSupport = new LoggerSupport(this, aClazzName);
        this.logger = LoggerManager.getLogger(aClazzName);
    }

    /**
     * @param aClazz
     *            class whose name is used by this logger to categorize messages
     */
    FoundationLogger(Class<?> aClazz) {
        this(aClazz.getName());
    }

    /** logging support object */
    private final LoggerSupport loggerSupport;

    /**
     * {@inheritDoc}
     */
    public void log(Level level, String msg) {
        // Every level goes to the foundation logger's debug channel. The level only shows in the
        // importance and severity fields of the formatted line.
        this.getLogger().debug(format(level, msg, STR_NO_SCOPE));
    }

    /**
     * {@inheritDoc}
     */
    public void log(Level level, String msg, Throwable cause) {
        this.getLogger().debug(format(level, msg, STR_NO_SCOPE), cause);
    }

    /**
     * Getter for logger.
     * 
     * @return the logger
     */
    private com.torvevia.foundation.logging.ILogger getLogger() {
        return this.logger;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled(Level level) {
        // CHECKSTYLE:OFF
        boolean isEnabled = true;
        // Each level maps to the matching foundation check. Any other level counts as enabled.
        switch (level) {
        case DEBUG:
            isEnabled = this.getLogger().isDebugEnabled();
            break;

        case INFO:
            isEnabled = this.getLogger().isInfoEnabled();
            break;

        case WARN:
            isEnabled = this.getLogger().isWarnEnabled();
            break;

        case ERROR:
            isEnabled = this.getLogger().isErrorEnabled();
            break;

        case FATAL:
            isEnabled = this.getLogger().isFatalEnabled();
            break;

        default:
            isEnabled = true;
            break;
        }
        return isEnabled;
        // CHECKSTYLE:ON
    }

    /**
     * {@inheritDoc}
     */
    public void entering(Level level, String msg, Object... args) {
        // Arguments and the returned value are not written. Only "name()" is logged, with the { or
        // } scope marker.
        this.getLogger().debug(format(level, formatMethodInvocation(msg), STR_BEG_SCOPE));
    }

    /**
     * {@inheritDoc}
     */
    public void exiting(Level level, String msg, Object returnedValue) {
        this.getLogger().debug(format(level, formatMethodInvocation(msg), STR_END_SCOPE));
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
     * Getter for importance.
     * 
     * @param level
     *            describe importance of message
     * @return the importance
     */
    private String getImportance(Level level) {
        //CHECKSTYLE:OFF
        String importance = "";
        // Importance markers range from << for DEBUG to >> for FATAL. Other levels get an empty
        // field.
        switch (level) {
        case DEBUG:
            importance = "<<";
            break;

        case INFO:
            importance = "<=";
            break;

        case WARN:
            importance = "==";
            break;

        case ERROR:
            importance = ">=";
            break;

        case FATAL:
            importance = ">>";
            break;

        default:
            importance = "";
            break;
        }
        return importance;
        //CHECKSTYLE:ON
    }

    /**
     * Get the Severity : Error, Warning, Infos.
     * 
     * @param level
     *            importance level of message
     * @return the severity
     */
    private String getSeverity(Level level) {
        //CHECKSTYLE:OFF
        String severity = "";
        // Severity is W for WARN and E for ERROR and FATAL. DEBUG, INFO and other levels leave it
        // empty.
        switch (level) {
        case DEBUG:
            severity = "";
            break;

        case INFO:
            severity = "";
            break;

        case WARN:
            severity = "W";
            break;

        case ERROR:
            severity = "E";
            break;

        case FATAL:
            severity = "E";
            break;

        default:
            severity = "";
            break;
        }
        return severity;
        //CHECKSTYLE:ON
    }

    /**
     * Getter for LogDateFormatted.
     * 
     * @return the date
     */
    private String getLogDateFormatted() {
        // A new calendar in UTC holds the current instant. Setting it on the format makes the text
        // UTC rather than the default zone.
        GregorianCalendar calendar = new GregorianCalendar(UTC);
        Date date = calendar.getTime();
        String s;
        // DATE_FORMAT is shared by all loggers and threads, and SimpleDateFormat keeps mutable
        // state. The setCalendar and format pair must therefore run under one lock.
        synchronized (DATE_FORMAT) {
            DATE_FORMAT.setCalendar(calendar);
            s = DATE_FORMAT.format(date);
        }
        return s;
    }

    /**
     * Format buffer msg.
     * 
     * @param level
     *            describe importance of message
     * @param msg
     *            the msg
     * @param strScope
     *            the str scope
     * @return the string
     */
    private String format(Level level, String msg, String strScope) {
        String imp = getImportance(level);
        String severity = getSeverity(level);
        return format(imp, severity, msg, strScope);
    }

    /**
     * Cached trace-format switch. Null means it is not yet determined.
     */
    private static Boolean traceLogFormat = null;

    /**
     * Determine if we use the new format of Traces.
     * @return true if we must generate trace with the new format
     */
    private static boolean isTraceLogFormat() {
        // If the config lookup throws CoreException the cache stays null. The lookup is then
        // retried on the next call, and the plain format is used meanwhile.
        if (traceLogFormat == null) {
            try {
                final String traceLog = Core.getConfigProperty("sdk.core.logging.tracelog");
                // Only "on", in any case, enables the trace format. A missing or other value
                // disables it.
                if ("on".equalsIgnoreCase(traceLog)) {
                    traceLogFormat = Boolean.TRUE;
                } else {
                    traceLogFormat = Boolean.FALSE;
                }
            } catch (CoreException e) {
                // nothing to do
            }
        }

        return traceLogFormat == null ? false : traceLogFormat;
    }

    /**
     * Without the trace format the line is the message alone. With it, an ERROR message "x" on
     * thread "pool-1-thread-3", with BO_ASF_TRACE_PID unset, becomes "<date>|>=|E||0|1-thread-3| "
     * followed by 15 pipes and then "x".
     */
    private String format(String imp, String severity, String msg, String strScope) {
        StringBuffer line = new StringBuffer();
        StringBuffer bufferMsg = new StringBuffer();
        bufferMsg.append(msg);
        if (isTraceLogFormat()) {

            StringBuffer bufferDate = new StringBuffer();
            bufferDate.append(getLogDateFormatted());

            StringBuffer bufferImp = new StringBuffer();
            bufferImp.append(imp);

            StringBuffer bufferSeverity = new StringBuffer();
            bufferSeverity.append(severity);

            line.append(bufferDate.toString());
            line.append('|');
            line.append(bufferImp.toString());
            line.append('|');
            line.append(bufferSeverity.toString());
            line.append("||"); // ActivityID not available...
            // The process id comes from a system property and is "0" when unset.
            line.append(System.getProperty("BO_ASF_TRACE_PID", "0"));
            line.append('|');
            String threadName = Thread.currentThread().getName();
            // Keeps the text after the first '-'. A name with no '-' gives indexOf -1, so the
            // whole name is kept.
            threadName = threadName.substring(1 + threadName.indexOf('-'));
            line.append(threadName);
            line.append('|');
            line.append(strScope); // | Scope | Message does not start with [
            // # of Pipes = 15
            line.append(STR_PIPE_NOT_USED); // || || || || || || || || || || || ||  - Not used
        }
        line.append(bufferMsg.toString());

        return line.toString();

    }

    /**
     * Formats a method name as an invocation, e.g. "name()".
     * 
     * @param methodName
     *            the method name
     * @return the string
     */
    private String formatMethodInvocation(String methodName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(methodName);
        stringBuilder.append("("); //$NON-NLS-1$
        stringBuilder.append(")"); //$NON-NLS-1$
        return stringBuilder.toString();
    }

}
