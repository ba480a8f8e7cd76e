package com.torvevia.sdk.plugin.desktop.install;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IInstall plugin API.
 */
public interface IInstall extends IInfoObject, IInstallBase
{
}
