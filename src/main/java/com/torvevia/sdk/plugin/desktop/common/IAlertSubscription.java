package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IAlertSubscription plugin API, as its implementation offers.
 */
public interface IAlertSubscription
{
	public IStringProps getDeliveryMethods();
	public int getID();
}
