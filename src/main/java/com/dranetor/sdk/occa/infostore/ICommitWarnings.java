package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The warnings of a commit.
 */
public interface ICommitWarnings
{
    void add(ICommitWarning warning);

    Iterator iterator();

    int size();
}
