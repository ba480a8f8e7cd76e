/*
 * Gives the errors, the warnings and the fatal SDKException of a commit.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * ICommitResult (implemented by CommitResult).
 */
public interface ICommitResult
{
    ICommitErrors getErrors();

    ICommitWarnings getWarnings();

    SDKException getFatalException();
}
