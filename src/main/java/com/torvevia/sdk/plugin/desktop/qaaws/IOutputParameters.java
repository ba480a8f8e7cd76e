package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The output parameters of a web query.
 */
public interface IOutputParameters extends ISDKSet
{
    public IOutputParameter add(String name, String id, String value_type);
}
