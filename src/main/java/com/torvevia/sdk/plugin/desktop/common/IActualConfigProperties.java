package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The actual configuration properties of a hosted service, by name.
 */
public interface IActualConfigProperties extends ISDKSet
{
}
