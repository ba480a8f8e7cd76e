package com.dranetor.sdk.plugin.desktop.folder;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import java.util.Locale;

/**
 * The IFolder plugin API, as its implementation offers.
 */
public interface IFolder extends IInfoObject
{
	public String[] getPath();
	public IMigrationUpdateResult updateInfoObject(int targetVersion, IMigrationSource migrationSourceAPI, IMigrationDestination migrationDestAPI, IMigrationStore migrationStoreAPI, Locale userLocale) throws SDKException;
}
