package com.dranetor.celib.holder;

/**
 * A String that a method sets for its caller.
 */
public class StringHolder
{
    private String m_value;

    public String get()
    {
        return m_value;
    }

    public void set(String value)
    {
        m_value = value;
    }
}
