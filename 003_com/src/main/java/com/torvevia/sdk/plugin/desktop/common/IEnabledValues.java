package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IEnabledValues plugin API, as its implementation offers.
 */
public interface IEnabledValues
{
}
