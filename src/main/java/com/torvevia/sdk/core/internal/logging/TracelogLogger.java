package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.ITableBuilder;
import com.torvevia.sdk.core.logging.Level;
import com.sap.tracelog.EventInfo;
import com.sap.tracelog.Scope;
import com.sap.tracelog.Sev;
import com.sap.tracelog.TraceLog;

import java.util.Stack;

/**
 * An implementation of the interface {@link ILogger} based on the tracelog service. 
 * @threadsafety thread-safe
 */
//CHECKSTYLE:OFF
public class TracelogLogger implements ILogger {
    // CHECKSTYLE:ON
    /** logging support object */
    private final LoggerSupport loggerSupport;

    /** The local scopes. */
    private final ThreadLocal<Stack<Scope.Scoper>> localScopes = new ThreadLocal<Stack<Scope.Scoper>>();

    /**
     * @param aClazz
     *            class whose name is used by this logger to categorize messages
     */
    TracelogLogger(Class<?> aClazz) {
        this(aClazz.getName());
    }

    /**
     * @param aClazzName
     *            class name used by this logger to categorize messages
     */
    TracelogLogger(String aClazzName) {
        this.loggerSupport = new LoggerSupport(this, aClazzName);
        // The ThreadLocal is set here only for the constructing thread. Other threads get their
        // stack lazily in getLocalScopes.
        this.localScopes.set(new Stack<Scope.Scoper>());
    }

    /**
     * Getter for localScopes.
     * 
     * @return the localScopes
     */
    private Stack<Scope.Scoper> getLocalScopes() {
        if (this.localScopes.get() == null) {
            this.localScopes.set(new Stack<Scope.Scoper>());
        }
        return this.localScopes.get();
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
    public void entering(Level level, String sourceMethod, Object... params) {

        // Opens a tracelog scope and pushes it on this thread's stack for this logger. exiting
        // pops the most recent one, so entering and exiting must nest on the same thread.
        Scope.PolicyScoper scoper = this.getEventInfo(level).scope(sourceMethod);
        this.getLocalScopes().add(scoper);

    }

    /**
     * {@inheritDoc}
     */
    public void exiting(Level level, String sourceMethod, Object result) {
        // Exiting with no open scope does nothing.
        if (!this.getLocalScopes().isEmpty()) {
            // Do nothing if no scope is open
            Scope.Scoper scope = this.getLocalScopes().pop();
            if (result != null) {
                // An Exception result is recorded as an error, and any other non-null value as the
                // result. Other Throwables also go to setResult, and a null result closes the
                // scope with neither.
                if (result instanceof Exception) {
                    scope.setError(result);
                } else {
                    scope.setResult(result);
                }
            }

            scope.close();
        }
    }

    /**
     *  {@inheritDoc}
      */
    public boolean isEnabled(Level level) {
        // Asks tracelog whether an event with the same importance, severity and unit would be
        // traced.
        return this.getEventInfo(level).wouldTrace();
    }

    /**
     *  {@inheritDoc}
      */
    public void log(Level level, String msg) {
        this.getEventInfo(level).println(msg);
    }

    /**
     * {@inheritDoc}
     */
    public void log(Level level, String msg, Throwable cause) {
        this.getEventInfo(level).println(cause, msg);
    }

    /**
     * Gets the event info.
     * 
     * @param level
     *            the level
     * 
     * @return the event info
     */
    private EventInfo getEventInfo(Level level) {
        // Built fresh on every call from the importance base, then the severity, then this
        // logger's name as the unit.
        return this.getImportance(level).severity(this.getSeverity(level)).unit(this.getName());
    }

    /**
     * Better use of EventInfo, meaning is not the same ...
     * 
     * @param level
     *            describe importance of message
     * 
     * @return the importance
     */
    private EventInfo getImportance(Level level) {
        //CHECKSTYLE:OFF 
        // HINT: use of EventInfo to select importance is different of logger, 
        EventInfo importance = null;
        // DEBUG to FATAL map to XS, S, M, L and XL. Any other level uses M.
        switch (level) {
        case DEBUG:
            importance = TraceLog.XS;
            break;

        case INFO:
            importance = TraceLog.S;
            break;

        case WARN:
            importance = TraceLog.M;
            break;

        case ERROR:
            importance = TraceLog.L;
            break;

        case FATAL:
            importance = TraceLog.XL;
            break;

        default:
            importance = TraceLog.M;
            break;
        }
        return importance;
        //CHECKSTYLE:ON
    }

    /**
     * Better use of EventInfo, meaning is not the same ...
     * 
     * @param level
     *            describe importance of message
     * 
     * @return the severity
     */
    private Sev getSeverity(Level level) {
        //CHECKSTYLE:OFF 
        // HINT: using of EventInfo to select severity is different of logger, 
        Sev severity = null;
        // DEBUG and INFO map to Success, and ERROR and FATAL to Error. WARN and any other level
        // map to Warning.
        switch (level) {
        case DEBUG:
            severity = Sev.Success;
            break;

        case INFO:
            severity = Sev.Success;
            break;

        case WARN:
            severity = Sev.Warning;
            break;

        case ERROR:
            severity = Sev.Error;
            break;

        case FATAL:
            severity = Sev.Error;
            break;

        default:
            severity = Sev.Warning;
            break;
        }
        return severity;
        //CHECKSTYLE:ON
    }
}
