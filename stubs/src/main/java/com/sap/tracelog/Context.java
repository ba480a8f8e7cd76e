// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls. The trace context is held per thread.
package com.sap.tracelog;

import java.util.HashMap;
import java.util.Map;

/**
 * The thread's trace context: named variables (ActionID among them), passport, current step. The
 * events written carry the ActionID and passport.
 */
public final class Context {

    private static final String ACTION_ID = "ActionID";

    private static final ThreadLocal<Context> CURRENT = ThreadLocal.withInitial(Context::new);

    private final Map<String, String> vars = new HashMap<String, String>();
    private String passport;
    private Step callee;
    private int tick;

    private Context() {
    }

    static String tags() {
        Context ctx = CURRENT.get();
        String action = ctx.vars.get(ACTION_ID);
        StringBuilder sb = new StringBuilder();
        if (action != null && !action.isEmpty()) {
            sb.append(" (ActionID ").append(action).append(')');
        }
        if (ctx.passport != null) {
            sb.append(" (passport ").append(ctx.passport).append(')');
        }
        return sb.toString();
    }

    static Step enter(Step step) {
        Context ctx = CURRENT.get();
        Step previous = ctx.callee;
        if (step != null) {
            ctx.callee = step;
        }
        return previous;
    }

    static void leave(Step previous) {
        CURRENT.get().callee = previous;
    }

    /** A component and step name. */
    public static final class Step {
        private final Name name;

        Step(String component, String step) {
            this.name = new Name(component, step);
        }

        public Name name() {
            return name;
        }

        @Override
        public String toString() {
            return name.toString();
        }
    }

    /** The name of a step within its component. */
    public static final class Name {
        private final String component;
        private final String step;

        Name(String component, String step) {
            this.component = component;
            this.step = step;
        }

        public String component() {
            return component;
        }

        @Override
        public String toString() {
            return component + ":" + step;
        }
    }

    /** Reads the thread's context. */
    public static final class Info {
        private final Context ctx;

        private Info(Context ctx) {
            this.ctx = ctx;
        }

        public static Info get() {
            return new Info(CURRENT.get());
        }

        public String contextVar(String name) {
            return ctx.vars.get(name);
        }

        public String actionID() {
            return contextVar(ACTION_ID);
        }

        /** The step of the innermost open scope that entered one, or null. */
        public Step callee() {
            return ctx.callee;
        }

        /** Counts the calls within the current action: 1 for the first after the ActionID was set. */
        public int majorTick() {
            return ++ctx.tick;
        }
    }

    /** Changes the thread's context. */
    public static final class Updater {
        private final Context ctx;

        private Updater(Context ctx) {
            this.ctx = ctx;
        }

        public static Updater get() {
            return new Updater(CURRENT.get());
        }

        /** Sets a variable; null removes it. A new ActionID restarts the tick count. */
        public void setContextVar(String name, String value) {
            if (ACTION_ID.equals(name)) {
                ctx.tick = 0;
            }
            if (value == null) {
                ctx.vars.remove(name);
            } else {
                ctx.vars.put(name, value);
            }
        }

        public void setActionID(String actionID) {
            setContextVar(ACTION_ID, actionID);
        }

        public void setPassport(String passport) {
            ctx.passport = passport;
        }
    }
}
