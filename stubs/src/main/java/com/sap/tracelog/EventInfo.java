// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls. Events are written through java.util.logging: the unit names the
// logger, the importance gives the level (XS FINER, S FINE, M INFO, L WARNING, XL SEVERE).
package com.sap.tracelog;

import com.sap.tracelog.util.CallPoint;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** What an event is: importance, severity and unit. Each setter returns a new EventInfo. */
public final class EventInfo {

    /** Makes the base event info: importance M, severity Success, the root unit. */
    public static final class Make {
        private Make() {
        }

        public static EventInfo eventInfo() {
            return new EventInfo(Imp.M, Sev.Success, "", true);
        }
    }

    private final Imp importance;
    private final Sev severity;
    private final String unit;
    private final boolean active;

    private EventInfo(Imp importance, Sev severity, String unit, boolean active) {
        this.importance = importance;
        this.severity = severity;
        this.unit = unit == null ? "" : unit;
        this.active = active;
    }

    public EventInfo importance(Imp imp) {
        return new EventInfo(imp, severity, unit, active);
    }

    public EventInfo severity(Sev sev) {
        return new EventInfo(importance, sev, unit, active);
    }

    public EventInfo unit(String name) {
        return new EventInfo(importance, severity, name, active);
    }

    /** Whether the scopes opened with this info trace their entry and exit. */
    public EventInfo activation(boolean on) {
        return new EventInfo(importance, severity, unit, on);
    }

    Level level() {
        switch (importance) {
        case XS:
            return Level.FINER;
        case S:
            return Level.FINE;
        case M:
            return Level.INFO;
        case L:
            return Level.WARNING;
        default:
            return Level.SEVERE;
        }
    }

    public boolean wouldTrace() {
        return Logger.getLogger(unit).isLoggable(level());
    }

    void write(StackWalker.StackFrame at, Throwable t, String msg) {
        if (!wouldTrace()) {
            return;
        }
        LogRecord rec = new LogRecord(level(), "[" + severity + "] " + msg + Context.tags());
        rec.setLoggerName(unit);
        rec.setThrown(t);
        if (at == null) {
            at = StackWalker.getInstance().walk(s -> s
                    .dropWhile(f -> f.getClassName().startsWith("com.sap.tracelog.")).findFirst().orElse(null));
        }
        if (at != null) {
            rec.setSourceClassName(at.getClassName());
            rec.setSourceMethodName(at.getMethodName());
        }
        Logger.getLogger(unit).log(rec);
    }

    public void println(String msg) {
        write(null, null, msg);
    }

    public void println(Throwable t, String msg) {
        write(null, t, msg);
    }

    public void println(CallPoint at, Object msg) {
        write(at.frame(), null, String.valueOf(msg));
    }

    public void println(CallPoint at, Throwable t, Object msg) {
        write(at.frame(), t, String.valueOf(msg));
    }

    public void printf(CallPoint at, String format, Object... args) {
        write(at.frame(), null, String.format(format, args));
    }

    public void printf(CallPoint at, Throwable t, String format, Object... args) {
        write(at.frame(), t, String.format(format, args));
    }

    /** Opens a scope named name in the current step. */
    public Scope.PolicyScoper scope(String name) {
        return new Scope.PolicyScoper(this, null, name);
    }

    public Scope.Builder scopeBuilder() {
        return new Scope.Builder(this);
    }

    boolean isActive() {
        return active;
    }
}
