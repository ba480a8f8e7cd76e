package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * What happened to an object: the object, its collection, the store, the session and a mode value.
 */
public interface IInfoObjectEvent
{
    IPersistInfoObject getInfoObject();

    IInfoObjects getInfoObjects();

    IInternalInfoStore getInfoStore() throws SDKException;

    ISecuritySession getSecuritySession();

    int getMode();
}
