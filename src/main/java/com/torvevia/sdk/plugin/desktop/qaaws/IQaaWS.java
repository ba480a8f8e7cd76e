package com.torvevia.sdk.plugin.desktop.qaaws;

import com.torvevia.sdk.plugin.desktop.common.IMigrationComparator;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

/**
 ** An InfoObject representing the Query as a Web Service.
 **/
public interface IQaaWS
   extends
      IInfoObject,
      ISchedulable,
      IQaaWSBase,
      IPluginDependency,
      IMigrationPlugin,
      IMigrationComparator,
      IMigrationPlugin.IMigrationPostCommitHandler
{
}
