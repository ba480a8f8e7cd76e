/*
 * An info object plugin for alerting app settings, exposing two views over nested property bags:
 * alert delivery configurations and notification cleanup. Each view is built on its first request
 * and cached in a field. Later calls therefore return the same wrapper over the same nested bag,
 * and changes made through it land in this object's properties. For event flag 2, the superclass
 * listener is wrapped so that processing fails while this object is still new. Every other flag
 * gets the superclass listener unchanged.
 */
package com.torvevia.sdk.plugin.desktop.alertingapp.internal;

import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertNotificationCleanup;
import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertingApp;
import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.internal.AlertDeliveryConfigurations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class AlertingApp extends AbstractInfoObject implements IAlertingApp
{
	/**
	 * Lazily built views. Both stay null until their getter is first called, and are then reused
	 * for the object's lifetime.
	 */
	private IAlertDeliveryConfigurations m_deliveryConfigs;
	private IAlertNotificationCleanup m_cleanup;

	@Override
	public IAlertDeliveryConfigurations getAlertDeliveryConfigurations()
	{
		if (m_deliveryConfigs == null)
		{
			// Because the result is cached, this nested bag lookup happens only once per instance.
			IProperties props = properties().getProperties(PropertyIDs.SI_ALERT_DELIVERY_CONFIG, true);
			m_deliveryConfigs = new AlertDeliveryConfigurations(props, false);
		}

		return m_deliveryConfigs;
	}

	@Override
    public IAlertNotificationCleanup getNotificationCleanup()
    {
		if (m_cleanup == null)
		{
			IProperties props = properties().getProperties(PropertyIDs.SI_ALERT_NOTIFICATION_CLEANUP, true);
			m_cleanup = new AlertNotificationCleanup(props);
		}

	    return m_cleanup;
    }

	@Override
    public IInfoObjectEventListener getInfoObjectEventListener(int nFlags)
    {
	    // Fetched before the flag check, and declared final so the anonymous listener can return
	    // it as its super listener.
	    final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(nFlags);

		// event type 2: wrap the listener so a new object fails
		if (nFlags == 2)
		{
			return new AbstractInfoObjectEventListener()
			{
				@Override
				protected IInfoObjectEventListener getSuperEventListener()
				{
					return superListener;
				}

				@Override
				protected void processEvent(IInfoObjectEvent event) throws SDKException
				{
					// An object that has not been saved yet cannot be processed under this flag. A
					// saved object passes through without error.
					if (AlertingApp.this.isNew())
					{
						throw new SDKException.PluginInitialization("CrystalEnterprise.AlertingApp");
					}
				}

			};
		}

	    return superListener;
    }

}
