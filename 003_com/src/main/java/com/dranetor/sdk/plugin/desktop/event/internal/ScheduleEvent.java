package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.event.IEvent;

/**
 * An event of kind ScheduleEvent.
 */
class ScheduleEvent extends AbstractInfoObject implements IEvent
{
}
