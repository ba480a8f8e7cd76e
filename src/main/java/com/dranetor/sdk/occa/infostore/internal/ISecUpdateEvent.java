package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;

/**
 * Tells a security set that the rights known for its object changed.
 */
interface ISecUpdateEvent
{
    IPluginBasedRightIDs getKnownRightsByPlugin() throws SDKException;
}
