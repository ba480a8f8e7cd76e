package com.torvevia.sdk.biar.om;

/**
 * The commit level set on every object of a commit (IInfoObject.setCommitLevel).
 */
public final class CommitLevel
{
    private final int m_intValue;

    public CommitLevel(int value)
    {
        m_intValue = value;
    }

    public int toInt()
    {
        return m_intValue;
    }
}
