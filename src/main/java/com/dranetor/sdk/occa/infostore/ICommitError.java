package com.dranetor.sdk.occa.infostore;

/**
 * An error of a commit.
 */
public interface ICommitError extends ICommitResultInfo
{
}
