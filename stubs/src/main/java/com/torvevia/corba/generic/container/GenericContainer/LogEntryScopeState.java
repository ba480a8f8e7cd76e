// Stand-in for the LogEntryScopeState enum of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogEntryScopeState enum of the generic-container IDL, mapped as IDL enums are: one
 * constant per member, its ordinal given by value().
 */
public final class LogEntryScopeState {
    public static final LogEntryScopeState SS_NONE = new LogEntryScopeState(0);
    public static final LogEntryScopeState SS_ENTERING = new LogEntryScopeState(1);
    public static final LogEntryScopeState SS_EXITING = new LogEntryScopeState(2);

    private final int _value;

    private LogEntryScopeState(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }
}
