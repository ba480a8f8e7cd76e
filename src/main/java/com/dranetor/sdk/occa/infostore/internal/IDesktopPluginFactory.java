package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * Factory of a desktop plugin that keeps roles of its own.
 */
public interface IDesktopPluginFactory extends IPluginFactory
{
    void updateRoles();
}
