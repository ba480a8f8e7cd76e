package com.torvevia.sdk.plugin.desktop.inbox;

/**
 * A user's inbox.
 */
public interface IInbox
{
}
