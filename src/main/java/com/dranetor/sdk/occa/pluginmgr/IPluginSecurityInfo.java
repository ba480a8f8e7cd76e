package com.dranetor.sdk.occa.pluginmgr;

/**
 * The rights, roles and limits a plugin brings.
 */
public interface IPluginSecurityInfo
{
}
