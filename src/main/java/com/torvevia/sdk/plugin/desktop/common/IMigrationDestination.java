package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;
import java.util.List;

/**
 * The system the objects are migrated to.
 */
public interface IMigrationDestination
{
	/**
	 * Leaves the object with the given CUID out of the destination, recording it in the result.
	 */
	public boolean exclude(IMigrationUpdateResult updateResult, String cuid) throws SDKException;

	public List<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException;
}
