package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.event.IEvent;

/**
 * An event of kind FileEvent.
 */
class FileEvent extends AbstractInfoObject implements IEvent
{
}
