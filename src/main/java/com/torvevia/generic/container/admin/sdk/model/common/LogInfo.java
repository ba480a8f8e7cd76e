/*
 * Holds one entry of a log history as given: timestamp, thread id, text, and three integer codes
 * for type, level and scope state, read back through getLogType, getLogLevel and getLogScopeState.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * An entry of a container's log history.
 */
public class LogInfo {
    private double _timeStamp = 0;
    private int _threadId = 0;
    private String _log = null;
    /**
     * The three codes are stored unchecked, without any range test.
     */
    private int _type = 0;
    private int _level = 0;
    private int _scope = 0;

    public LogInfo(double timeStamp, int threadId, String log, int type, int level, int scope) {
        _timeStamp = timeStamp;
        _threadId = threadId;
        _log = log;
        _type = type;
        _level = level;
        _scope = scope;
    }

    public double getTimeStamp() {
        return _timeStamp;
    }

    public int getThreadId() {
        return _threadId;
    }

    public String getLog() {
        return _log;
    }

    public int getLogType() {
        return _type;
    }

    public int getLogLevel() {
        return _level;
    }

    public int getLogScopeState() {
        return _scope;
    }
}
