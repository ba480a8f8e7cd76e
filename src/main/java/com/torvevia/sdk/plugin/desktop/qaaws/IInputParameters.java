package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The input parameters of a web query.
 */
public interface IInputParameters extends ISDKSet
{
    public IInputParameter add(String name, String id, String promptType, String valueType, boolean indexAware);
}
