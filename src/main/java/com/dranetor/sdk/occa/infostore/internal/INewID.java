package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;

/**
 * Hands out new object IDs and CUIDs.
 */
public interface INewID
{
    ObjectID_Ex newID() throws SDKException;

    ObjectID_Ex[] newIDs(int numIDs) throws SDKException;
}
