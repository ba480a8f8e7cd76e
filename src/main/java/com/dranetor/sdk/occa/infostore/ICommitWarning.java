package com.dranetor.sdk.occa.infostore;

/**
 * A warning of a commit.
 */
public interface ICommitWarning extends ICommitResultInfo
{
}
