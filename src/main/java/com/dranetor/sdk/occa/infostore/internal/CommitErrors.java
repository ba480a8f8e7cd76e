package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The errors of a commit, in the order the CMS reported them.
 */
class CommitErrors implements ICommitErrors
{
    private final List<ICommitError> m_errors = new ArrayList<ICommitError>();

    public void add(ICommitError error)
    {
        m_errors.add(error);
    }

    public Iterator iterator()
    {
        return m_errors.iterator();
    }

    public int size()
    {
        return m_errors.size();
    }
}
