// Stand-in for the LogEntry struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogEntry struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class LogEntry {
    public LogEntryType type;
    public LogEntryLevel level;
    public LogEntryScopeState scopeState;
    public double timeStamp;
    public int threadId;
    public byte[] log;

    public LogEntry() {
    }
}
