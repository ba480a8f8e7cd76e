package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The errors of a commit.
 */
public interface ICommitErrors
{
    void add(ICommitError error);

    Iterator iterator();

    int size();
}
