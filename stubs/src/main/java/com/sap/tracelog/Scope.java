// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls. A scope makes its step the current callee of the thread until it
// is closed, and traces its entry and exit when its event info is active.
package com.sap.tracelog;

/** Trace scopes. */
public final class Scope {

    private Scope() {
    }

    /** Builds a scope that enters a step. */
    public static final class Builder {
        private final EventInfo info;
        private Context.Step step;

        Builder(EventInfo info) {
            this.info = info;
        }

        public Builder step(String component, String name) {
            this.step = new Context.Step(component, name);
            return this;
        }

        public PolicyScoper scope(String name) {
            return new PolicyScoper(info, step, name);
        }
    }

    /** An open scope; close restores the step that was current before it. */
    public static class Scoper {
        private final EventInfo info;
        private final String name;
        private final Context.Step previous;
        private Object result;
        private Object error;
        private boolean closed;

        Scoper(EventInfo info, Context.Step step, String name) {
            this.info = info;
            this.name = name;
            this.previous = Context.enter(step);
            if (info.isActive()) {
                info.write(null, null, "{ " + name);
            }
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public void setError(Object error) {
            this.error = error;
        }

        public void close() {
            if (closed) {
                return;
            }
            closed = true;
            Context.leave(previous);
            if (info.isActive()) {
                String end = "} " + name;
                if (error != null) {
                    info.severity(Sev.Error).write(null, error instanceof Throwable ? (Throwable) error : null, end + " error: " + error);
                } else {
                    info.write(null, null, result != null ? end + " = " + result : end);
                }
            }
        }
    }

    /** The scope that the event infos open. */
    public static class PolicyScoper extends Scoper {
        PolicyScoper(EventInfo info, Context.Step step, String name) {
            super(info, step, name);
        }
    }
}
