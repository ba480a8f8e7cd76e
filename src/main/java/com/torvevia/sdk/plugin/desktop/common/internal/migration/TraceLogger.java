/*
 * Wraps one trace EventInfo per importance level, from XS to XL, in static helpers so code in this
 * package can log with a single call. A static block builds a base EventInfo whose unit is
 * packageName and derives the five level fields from it before any helper can run. Each helper
 * forwards to its level's println for a plain message or printf for a format string, with or
 * without a Throwable, and always passes CallPoint.CALLER. Java's overload rules pick between the
 * println and printf paths by argument count and type, not by what the text contains.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.sap.tracelog.EventInfo;
import com.sap.tracelog.Imp;
import com.sap.tracelog.util.CallPoint;

/** for SAP trace logging. */
class TraceLogger
{
    /**
     * Unit name given to every event logged here; it is a literal, so renaming the package does
     * not change it.
     */
    public final static String packageName = "com.torvevia.sdk.plugin.desktop.common.internal.migration";

    public static final EventInfo XS, S, M, L, XL;

    /**
     * The five fields are final with no initializer, so Java requires this block to assign each
     * exactly once; all five come from the same base unit.
     */
    static
    {
        final EventInfo base = EventInfo.Make
                .eventInfo().unit(packageName);
        XS = base.importance(Imp.XS);
        S = base.importance(Imp.S);
        M = base.importance(Imp.M);
        L = base.importance(Imp.L);
        XL = base.importance(Imp.XL);
    }

    /**
     * A lone String argument binds here rather than to the format overload, because Java tries
     * non-varargs methods first: XS("a %s") logs that text unformatted.
     */
    public static void XS(final Object msg)
    {
        XS.println(CallPoint.CALLER, msg);
    }

    public static void S(final Object msg)
    {
        S.println(CallPoint.CALLER, msg);
    }

    public static void M(final Object msg)
    {
        M.println(CallPoint.CALLER, msg);
    }

    public static void L(final Object msg)
    {
        L.println(CallPoint.CALLER, msg);
    }

    public static void XL(final Object msg)
    {
        XL.println(CallPoint.CALLER, msg);
    }

    /**
     * With two arguments, a Throwable first selects this println overload, so XS(e, "failed %s")
     * is not formatted, while XS(e, "failed %s", id) reaches the Throwable printf overload.
     */
    public static void XS(final Throwable t, final Object msg)
    {
        XS.println(CallPoint.CALLER, t, msg);
    }

    public static void S(final Throwable t, final Object msg)
    {
        S.println(CallPoint.CALLER, t, msg);
    }

    public static void M(final Throwable t, final Object msg)
    {
        M.println(CallPoint.CALLER, t, msg);
    }

    public static void L(final Throwable t, final Object msg)
    {
        L.println(CallPoint.CALLER, t, msg);
    }

    public static void XL(final Throwable t, final Object msg)
    {
        XL.println(CallPoint.CALLER, t, msg);
    }

    public static void XS(final String format, final Object... args)
    {
        XS.printf(CallPoint.CALLER, format, args);
    }

    public static void S(final String format, final Object... args)
    {
        S.printf(CallPoint.CALLER, format, args);
    }

    public static void M(final String format, final Object... args)
    {
        M.printf(CallPoint.CALLER, format, args);
    }

    public static void L(final String format, final Object... args)
    {
        L.printf(CallPoint.CALLER, format, args);
    }

    public static void XL(final String format, final Object... args)
    {
        XL.printf(CallPoint.CALLER, format, args);
    }

    public static void XS(final Throwable t, final String format, final Object... args)
    {
        XS.printf(CallPoint.CALLER, t, format, args);
    }

    public static void S(final Throwable t, final String format, final Object... args)
    {
        S.printf(CallPoint.CALLER, t, format, args);
    }

    public static void M(final Throwable t, final String format, final Object... args)
    {
        M.printf(CallPoint.CALLER, t, format, args);
    }

    public static void L(final Throwable t, final String format, final Object... args)
    {
        L.printf(CallPoint.CALLER, t, format, args);
    }

    public static void XL(final Throwable t, final String format, final Object... args)
    {
        XL.printf(CallPoint.CALLER, t, format, args);
    }

}
