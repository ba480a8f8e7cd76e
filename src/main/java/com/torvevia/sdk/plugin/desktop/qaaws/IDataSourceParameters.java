package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.List;

/**
 * The data-source parameters of a web query.
 */
public interface IDataSourceParameters extends ISDKSet
{
    public IDataSourceParameter add(String name, String class_name, String valueType, Object defaultValue, List values);
}
