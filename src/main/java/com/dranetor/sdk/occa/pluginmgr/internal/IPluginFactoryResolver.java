package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import java.util.Properties;

/**
 * Finds the factory of a plugin by its progID.
 */
public interface IPluginFactoryResolver
{
    IPluginFactory getPluginFactory(String progID, String kind);

    Properties getInfoProperties(String progID);
}
