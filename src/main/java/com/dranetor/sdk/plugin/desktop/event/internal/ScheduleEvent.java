package com.dranetor.sdk.plugin.desktop.event.internal;

/**
 * An event of kind ScheduleEvent.
 */
class ScheduleEvent extends AbstractEvent
{
}
