/*
 * A migration step for an MDAnalysis object. MigratorFactory picks the implementation and
 * MDAnalysis.updateInfoObject calls migrate, which reports problems into the given
 * MigrationResult; the caller records any Throwable it throws as an error.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.MDAnalysis;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

public interface Migrator 
{
	public void migrate(MDAnalysis analysis, IMigrationSource migrationSource, IMigrationDestination migrationDestination,
			IMigrationStore migrationStore, IInternalInfoStore infoStore, MigrationResult migrationResult) throws SDKException;
}
