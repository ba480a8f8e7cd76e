package com.torvevia.sdk.plugin.desktop.fullclienttemplate;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClient;

/**
 * A full-client template: kept and scheduled like a full-client document.
 */
public interface IFullClientTemplate extends IFullClient
{
}
