package com.torvevia.sdk.coarsegrain.alerting;

/**
 * Helper for report alerting, obtained from SDKHelperManager.
 */
public interface IAlertingHelper
{
}
