// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls. Events are written through java.util.logging.
package com.sap.tracelog;

/** The five ready event infos, one per importance, and shortcuts that print with them. */
public final class TraceLog {

    public static final EventInfo XS = EventInfo.Make.eventInfo().importance(Imp.XS);
    public static final EventInfo S = EventInfo.Make.eventInfo().importance(Imp.S);
    public static final EventInfo M = EventInfo.Make.eventInfo().importance(Imp.M);
    public static final EventInfo L = EventInfo.Make.eventInfo().importance(Imp.L);
    public static final EventInfo XL = EventInfo.Make.eventInfo().importance(Imp.XL);

    private TraceLog() {
    }

    public static void XS(String msg) {
        XS.println(msg);
    }

    public static void S(String msg) {
        S.println(msg);
    }

    public static void M(Throwable t, String msg) {
        M.println(t, msg);
    }

    public static void L(Throwable t, String msg) {
        L.println(t, msg);
    }
}
