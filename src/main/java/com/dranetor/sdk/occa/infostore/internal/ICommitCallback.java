package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitWarning;

/**
 * Told about the progress of a stream commit; may halt it.
 */
public interface ICommitCallback
{
    void onCommitted(int objectID);

    void onError(ICommitError error);

    void onWarning(ICommitWarning warning);

    void onProgressUpdate(float fractionComplete);

    boolean onHaltDecision();
}
