// Stand-in for the LogEntryType enum of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogEntryType enum of the generic-container IDL, mapped as IDL enums are: one
 * constant per member, its ordinal given by value().
 */
public final class LogEntryType {
    public static final LogEntryType LT_UNKNOWN = new LogEntryType(0);
    public static final LogEntryType LT_MESSAGE = new LogEntryType(1);
    public static final LogEntryType LT_WARNING = new LogEntryType(2);
    public static final LogEntryType LT_ERROR = new LogEntryType(3);
    public static final LogEntryType LT_ASSERT = new LogEntryType(4);

    private final int _value;

    private LogEntryType(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }
}
