package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.util.Locale;
import java.util.Set;

/**
 * An error or warning of a commit (implemented by CommitResultInfo).
 */
public interface ICommitResultInfo
{
    int getID();

    Set<Integer> getIDs();

    String getCMSMessage();

    String getLocalizedMessage(final Locale locale);

    int getExceptionCode();

    String getErrorCodeString();

    SDKException getException();
}
