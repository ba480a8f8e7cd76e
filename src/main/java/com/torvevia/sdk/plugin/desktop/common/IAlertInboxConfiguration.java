/*
 * Switches an alert's delivery to the inbox on or off.
 */
package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IAlertInboxConfiguration plugin API.
 */
public interface IAlertInboxConfiguration
{
	public boolean isEnabled();
	public void setEnabled(final boolean enabled);
}
