package com.torvevia.sdk.plugin.desktop.webi;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IPublicationInfo;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;

/**
 * A Web Intelligence document.
 */
public interface IWebi extends IInfoObject, IWebiBase, IWebiMigration, IPublicationInfo, IPluginDependency
{
}
