package com.dranetor.sdk.holder.internal;

/**
 * An int that a method sets for its caller.
 */
public class IntHolder
{
    private int m_value;

    public IntHolder()
    {
    }

    public IntHolder(int value)
    {
        m_value = value;
    }

    public int get()
    {
        return m_value;
    }

    public void set(int value)
    {
        m_value = value;
    }
}
