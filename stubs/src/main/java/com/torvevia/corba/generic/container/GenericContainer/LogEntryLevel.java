// Stand-in for the LogEntryLevel enum of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogEntryLevel enum of the generic-container IDL, mapped as IDL enums are: one
 * constant per member, its ordinal given by value().
 */
public final class LogEntryLevel {
    public static final LogEntryLevel LL_NONE = new LogEntryLevel(0);
    public static final LogEntryLevel LL_XSMALL = new LogEntryLevel(1);
    public static final LogEntryLevel LL_SMALL = new LogEntryLevel(2);
    public static final LogEntryLevel LL_MEDIUM = new LogEntryLevel(3);
    public static final LogEntryLevel LL_LARGE = new LogEntryLevel(4);
    public static final LogEntryLevel LL_XLARGE = new LogEntryLevel(5);

    private final int _value;

    private LogEntryLevel(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }
}
