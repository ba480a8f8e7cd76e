package com.dranetor.sdk.plugin.desktop.folder;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;

/**
 * A folder: its path, and its migration.
 */
public interface IFolder extends IInfoObject, IMigrationPlugin
{
	public String[] getPath();
}
