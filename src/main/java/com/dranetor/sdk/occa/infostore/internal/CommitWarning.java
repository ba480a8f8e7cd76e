/*
 * Wraps one oca_abuse report as a commit warning by passing it to the CommitResultInfo
 * constructor.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.occa.infostore.ICommitWarning;

/**
 * A warning of a commit.
 */
public class CommitWarning extends CommitResultInfo implements ICommitWarning
{
    public CommitWarning(oca_abuse abuse)
    {
        super(abuse);
    }
}
