// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls.
package com.sap.tracelog.util;

/** Where an event is reported from. CALLER: the caller of the method that prints the event. */
public final class CallPoint {

    public static final CallPoint CALLER = new CallPoint();

    private CallPoint() {
    }

    /** The frame that called the first caller outside the tracelog package. */
    public StackWalker.StackFrame frame() {
        return StackWalker.getInstance().walk(s -> s
                .dropWhile(f -> f.getClassName().startsWith("com.sap.tracelog."))
                .skip(1).findFirst().orElse(null));
    }
}
