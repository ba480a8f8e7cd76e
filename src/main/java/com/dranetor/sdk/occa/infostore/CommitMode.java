package com.dranetor.sdk.occa.infostore;

/**
 * How strictly a commit treats conflicts: STRICT fails on them, LENIENT lets the CMS resolve them.
 */
public class CommitMode
{
    public static final CommitMode STRICT = new CommitMode(0);
    public static final CommitMode LENIENT = new CommitMode(1);

    private final int m_value;

    private CommitMode(int value)
    {
        m_value = value;
    }

    public int toInteger()
    {
        return m_value;
    }
}
