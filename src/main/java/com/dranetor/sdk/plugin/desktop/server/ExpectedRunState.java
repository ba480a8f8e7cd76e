/*
 * Six constants each wrap the integer kept in the server property; valueOf maps an integer back to
 * its constant and equals compares by that integer.
 */
package com.dranetor.sdk.plugin.desktop.server;

/**
 * The run state a server is asked to reach (property SI_EXPECTED_RUN_STATE).
 */
public final class ExpectedRunState
{
    public static final ExpectedRunState RUNNING = new ExpectedRunState(0);
    public static final ExpectedRunState STOPPED = new ExpectedRunState(1);
    public static final ExpectedRunState RESTART = new ExpectedRunState(2);
    public static final ExpectedRunState STOPNOW = new ExpectedRunState(3);
    public static final ExpectedRunState RECYCLE = new ExpectedRunState(4);
    public static final ExpectedRunState UNMANAGED = new ExpectedRunState(5);

    private final int m_value;

    private ExpectedRunState(int value)
    {
        m_value = value;
    }

    public static ExpectedRunState valueOf(int value)
    {
        // Array position must equal each constant's value: valueOf(3) gives STOPNOW, while 6 or -1
        // fall outside the range and give null.
        ExpectedRunState[] all = {RUNNING, STOPPED, RESTART, STOPNOW, RECYCLE, UNMANAGED};
        return value >= 0 && value < all.length ? all[value] : null;
    }

    public int value()
    {
        return m_value;
    }

    /**
     * Compares by value, and hashCode returns that same value, so equal states hash alike.
     */
    public boolean equals(Object o)
    {
        return o instanceof ExpectedRunState && ((ExpectedRunState) o).m_value == m_value;
    }

    public int hashCode()
    {
        return m_value;
    }
}
