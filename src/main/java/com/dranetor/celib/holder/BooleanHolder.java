package com.dranetor.celib.holder;

/**
 * A boolean that a method sets for its caller.
 */
public class BooleanHolder
{
    private boolean m_value;

    public boolean get()
    {
        return m_value;
    }

    public void set(boolean value)
    {
        m_value = value;
    }
}
