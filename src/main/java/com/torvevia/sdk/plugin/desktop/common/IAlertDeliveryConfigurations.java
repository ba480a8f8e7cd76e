/*
 * Gives an alert's delivery settings per channel, email and inbox, each of which can be tested
 * for, read and removed on its own.
 */
package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IAlertDeliveryConfigurations plugin API.
 */
public interface IAlertDeliveryConfigurations
{
	public boolean hasEmailConfiguration();
	public IAlertEmailConfiguration getEmailConfiguration();
	public void removeEmailConfiguration();
	public boolean hasInboxConfiguration();
	public IAlertInboxConfiguration getInboxConfiguration();
	public void removeInboxConfiguration();
}
