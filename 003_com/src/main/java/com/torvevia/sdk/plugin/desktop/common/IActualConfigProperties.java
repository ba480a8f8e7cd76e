package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IActualConfigProperties plugin API, as its implementation offers.
 */
public interface IActualConfigProperties
{
}
