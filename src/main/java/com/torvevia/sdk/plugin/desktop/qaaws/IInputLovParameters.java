package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The lists of values of a web-query prompt.
 */
public interface IInputLovParameters extends ISDKSet
{
    public IInputLovParameter add(String name, String id, String nestedLovId, String nestedLovName);
}
