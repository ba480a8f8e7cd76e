package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IAlertSubscription plugin API.
 */
public interface IAlertSubscription
{
	public IStringProps getDeliveryMethods();
	public int getID();
}
