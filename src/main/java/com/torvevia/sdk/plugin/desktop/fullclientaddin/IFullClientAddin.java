package com.torvevia.sdk.plugin.desktop.fullclientaddin;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClient;

/**
 * A full-client add-in: kept and scheduled like a full-client document.
 */
public interface IFullClientAddin extends IFullClient
{
}
