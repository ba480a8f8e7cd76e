package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.List;

/**
 * The context parameters of a web query.
 */
public interface IContextParameters extends ISDKSet
{
    public IContextParameter add(String name, String conId, String type, String pType , List values);
}
