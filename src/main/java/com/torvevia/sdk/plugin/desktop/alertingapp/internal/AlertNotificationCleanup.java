/*
 * Wraps a nested property bag that holds two integer cleanup settings: an expiry period in days
 * and a maximum notification count. Getters read the stored value straight from the bag. Setters
 * store any value of zero or below as zero. The constructor is package-private, and AlertingApp
 * builds the instance over its cleanup bag.
 */
package com.torvevia.sdk.plugin.desktop.alertingapp.internal;

import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertNotificationCleanup;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AlertNotificationCleanup implements IAlertNotificationCleanup
{
	private IProperties m_props;

	AlertNotificationCleanup(IProperties props)
	{
		m_props = props;
	}

	public int getExpiryPeriod()
	{
		return m_props.getInt(PropertyIDs.SI_EXPIRY_PERIOD);
	}

	public void setExpiryPeriod(int expiryPeriodInDays)
	{
		// Any value of zero or below is stored as 0, so -5 days is written as 0, while 30 passes
		// through unchanged.
		if (expiryPeriodInDays <= 0)
		{
			expiryPeriodInDays = 0;
		}

		m_props.setProperty(PropertyIDs.SI_EXPIRY_PERIOD, expiryPeriodInDays);
	}

	public int getMaximumNotificationCount()
	{
		return m_props.getInt(PropertyIDs.SI_MAX_NOTIFICATION_COUNT);
	}

	public void setMaximumNotificationCount(int maxNotifications)
	{
		// The clamp matches the expiry setter, so a count of -1 is stored as 0.
		if (maxNotifications <= 0)
		{
			maxNotifications = 0;
		}

		m_props.setProperty(PropertyIDs.SI_MAX_NOTIFICATION_COUNT, maxNotifications);
	}

}
