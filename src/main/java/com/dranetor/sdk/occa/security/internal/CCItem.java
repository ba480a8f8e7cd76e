package com.dranetor.sdk.occa.security.internal;

/**
 * A confidential channel to one CMS: its id and its key.
 */
public class CCItem
{
    private final long m_id;
    private final byte[] m_key;

    CCItem(long id, byte[] key)
    {
        m_id = id;
        m_key = key;
    }

    public long getId()
    {
        return m_id;
    }

    public byte[] getKey()
    {
        return m_key;
    }
}
