package com.torvevia.sdk.plugin.desktop.webi;

import com.torvevia.sdk.plugin.desktop.common.IMigrationComparator;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;

/**
 * The interface of the Webi Migration Plugin.
 *
 * @see IMigrationPlugin
 *
 */
public interface IWebiMigration extends IMigrationPlugin, IMigrationComparator, IMigrationPlugin.IMigrationPostCommitHandler, IMigrationPlugin.IMigrationNotFoundRightHandler
{ }
