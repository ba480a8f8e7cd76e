package com.torvevia.sdk.plugin.desktop.clientaction;

/**
 * An IClientAction is either a button in the UI, a WebIntelligence report displayed
 * in the Navigator or in the history list, or a conversion action.
 *
 */

public interface IClientAction extends IClientActionCore, IClientActionBase
{
}
