package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IMetric plugin API, as its implementation offers.
 */
public interface IMetric
{
}
