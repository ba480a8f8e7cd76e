package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The system the objects are migrated from, as handed to IMigrationPlugin.updateInfoObject.
 */
public interface IMigrationSource
{
	public IInfoObject read(int id) throws SDKException;

	public IInfoObject read(String cuid) throws SDKException;
}
