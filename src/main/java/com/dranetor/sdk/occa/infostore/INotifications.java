package com.dranetor.sdk.occa.infostore;

/**
 * INotifications (implemented by Notifications).
 */
public interface INotifications
{
}
