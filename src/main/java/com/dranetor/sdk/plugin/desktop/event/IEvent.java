package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * An event of the InfoStore.
 */
public interface IEvent extends IInfoObject
{
}
