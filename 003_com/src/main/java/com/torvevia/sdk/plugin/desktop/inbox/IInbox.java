package com.torvevia.sdk.plugin.desktop.inbox;

/**
 * The IInbox plugin API, as its implementation offers.
 */
public interface IInbox
{
}
