/*
 * Collects commit warnings in an ArrayList in the order add is called; iterator and size read that
 * list directly.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICommitWarning;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The warnings of a commit, in the order the CMS reported them.
 */
class CommitWarnings implements ICommitWarnings
{
    /**
     * Duplicates and nulls are kept, since ArrayList accepts both.
     */
    private final List<ICommitWarning> m_warnings = new ArrayList<ICommitWarning>();

    public void add(ICommitWarning warning)
    {
        m_warnings.add(warning);
    }

    /**
     * The iterator comes straight from the list, so its remove also removes from this collection.
     */
    public Iterator iterator()
    {
        return m_warnings.iterator();
    }

    public int size()
    {
        return m_warnings.size();
    }
}
