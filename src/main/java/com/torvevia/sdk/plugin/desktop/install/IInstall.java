package com.torvevia.sdk.plugin.desktop.install;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IInstall plugin API, as its implementation offers.
 */
public interface IInstall extends IInfoObject, IInstallBase
{
}
