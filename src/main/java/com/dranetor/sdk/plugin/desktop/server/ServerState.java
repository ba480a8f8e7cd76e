/*
 * Three constants each wrap the integer kept in the server state property; valueOf maps an integer
 * back to its constant and equals compares by value.
 */
package com.dranetor.sdk.plugin.desktop.server;

/**
 * The state a server is in (property SI_SERVER_STATE).
 */
public final class ServerState
{
    public static final ServerState STOPPED = new ServerState(0);
    public static final ServerState RUNNING = new ServerState(1);
    public static final ServerState WAITING_FOR_RESOURCES = new ServerState(2);

    private final int m_value;

    private ServerState(int value)
    {
        m_value = value;
    }

    public static ServerState valueOf(int value)
    {
        // Position equals value: valueOf(2) gives WAITING_FOR_RESOURCES, and anything outside 0 to
        // 2 gives null.
        ServerState[] all = {STOPPED, RUNNING, WAITING_FOR_RESOURCES};
        return value >= 0 && value < all.length ? all[value] : null;
    }

    public int value()
    {
        return m_value;
    }

    public boolean equals(Object o)
    {
        return o instanceof ServerState && ((ServerState) o).m_value == m_value;
    }

    public int hashCode()
    {
        return m_value;
    }
}
