/*
 * Declares the alerting application InfoObject, which returns its alert delivery configurations,
 * its notification cleanup settings and an event listener chosen by flags.
 */
package com.torvevia.sdk.plugin.desktop.alertingapp;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;

/**
 * The IAlertingApp plugin API.
 */
public interface IAlertingApp extends IInfoObject
{
	public IAlertDeliveryConfigurations getAlertDeliveryConfigurations();
	public IAlertNotificationCleanup getNotificationCleanup();
	public IInfoObjectEventListener getInfoObjectEventListener(int nFlags);
}
