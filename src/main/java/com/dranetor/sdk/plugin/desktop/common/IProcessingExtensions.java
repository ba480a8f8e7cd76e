package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The processing extensions an object runs with.
 */
public interface IProcessingExtensions extends ISDKSet
{
    public IProcessingExtension add(String name, String kind, String location);
}
