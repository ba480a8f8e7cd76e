/*
 * One received alert notification, known by its ID, whose read mark can be read and set.
 */
package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IReceivedAlertNotification plugin API.
 */
public interface IReceivedAlertNotification
{
	public boolean isMarkedAsRead();
	public void setMarkedAsRead(boolean val);
	public int getID();
}
