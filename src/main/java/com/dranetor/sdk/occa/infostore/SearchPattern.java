/*
 * A mutable kind and parent ID that the finders of IInfoStore take; the kind starts out null.
 */
package com.dranetor.sdk.occa.infostore;

/**
 * What a finder looks for: objects of a kind under a parent (-1 = any parent).
 */
public class SearchPattern
{
    private String m_objectKind;
    private int m_parentID = -1;

    public SearchPattern()
    {
    }

    public SearchPattern(SearchPattern pattern)
    {
        // A null pattern leaves the defaults in place: no kind and parent -1.
        if (pattern != null)
        {
            m_objectKind = pattern.m_objectKind;
            m_parentID = pattern.m_parentID;
        }
    }

    public String getObjectKind()
    {
        return m_objectKind;
    }

    public void setObjectKind(String kind)
    {
        m_objectKind = kind;
    }

    public int getParentID()
    {
        return m_parentID;
    }

    public void setParentID(int parentID)
    {
        m_parentID = parentID;
    }
}
