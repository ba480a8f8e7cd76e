package com.dranetor.sdk.plugin.desktop.event.internal;

/**
 * An event of kind FileEvent.
 */
class FileEvent extends AbstractEvent
{
}
