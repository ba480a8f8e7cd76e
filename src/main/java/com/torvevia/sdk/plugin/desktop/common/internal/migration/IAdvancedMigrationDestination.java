package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Set;

/**
 * Destination operations beyond IMigrationDestination: moving an object to the end, deleting a
 * whole subtree, and querying raw ids.
 */
public interface IAdvancedMigrationDestination extends IMigrationDestination
{
	/**
	 * Moves obj so it comes after every other object in the destination.
	 */
	public void repositionSingleObjectToEnd(IMigrationUpdateResult updateResult, IInfoObject obj) throws SDKException;
	
	/**
	 * Excludes (deletes) all descendants and the object itself
	 * <p>(no exception is thrown if the cuid does not exist)</p>
	 */
	public void excludeThisAndDescendants(IMigrationUpdateResult updateResult, String cuid) throws SDKException;
	
	/**
	 * Specialized query interface, return object ids corresponding to input query
	 * <p>The query must begin with <code>select SI_ID, SI_CUID</code></p>
	 * @param query the query to run. Must begin with <code>select SI_ID, SI_CUID</code>
	 * @return Never <code>null</code>, but possibly empty
	 */
	public Set<Integer> queryIds(String query) throws SDKException;
}
