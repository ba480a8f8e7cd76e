package com.dranetor.sdk.plugin.desktop.event.internal;

/**
 * An event of kind Event.
 */
class Event extends AbstractEvent
{
}
