package com.dranetor.sdk.plugin.desktop.event.internal;

/**
 * An event of kind UserEvent.
 */
class UserEvent extends AbstractEvent
{
}
