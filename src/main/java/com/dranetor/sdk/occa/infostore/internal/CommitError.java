package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICommitError;

/**
 * An error of a commit: the objects that failed and why.
 */
public class CommitError extends CommitResultInfo implements ICommitError
{
    public CommitError(oca_abuse abuse)
    {
        super(abuse);
    }

    public CommitError(SDKException sdke)
    {
        super(sdke);
    }
}
