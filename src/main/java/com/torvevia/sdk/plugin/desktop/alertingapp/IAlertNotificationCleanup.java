/*
 * Declares two int settings, each with a getter and setter: an expiry period, whose setter takes
 * days, and a maximum notification count.
 */
package com.torvevia.sdk.plugin.desktop.alertingapp;

/**
 * The IAlertNotificationCleanup plugin API.
 */
public interface IAlertNotificationCleanup
{
	public int getExpiryPeriod();
	public void setExpiryPeriod(int expiryPeriodInDays);
	public int getMaximumNotificationCount();
	public void setMaximumNotificationCount(int maxNotifications);
}
