package com.torvevia.sdk.plugin.desktop.pquery;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Read-only view of a stored query. In PersistenceQueryImpl a missing property raises
 * PropertyNotFound. The exceptions are getCommonQueryContent, which returns an empty string, and
 * getConnectionType, which returns null for an unrecognised type.
 */
public interface PersistenceQuery extends IInfoObject,ICategoryContent 
{

	/**
	 * Returns the creator of this query
	 * @return Creator of the Query
	 * @throws SDKException
	 */
	String getCreator() throws SDKException ;

	/**
	 * Returns the ConnectionTypeEnum
	 * @return ConnectionTypeEnum 
	 * @throws SDKException
	 */
	ConnectionTypeEnum getConnectionType() throws SDKException;

	/**
	 * Returns true if the connection used by the query is a reference connection
	 * @return true/false
	 * @throws SDKException
	 */
	boolean isReferencedConnection() throws SDKException;

	/**
	 * Returns the Connection Value
	 * @return Connection Value
	 * @throws SDKException
	 */
	String getConnectionContent()  throws SDKException;

	/**
	 * Returns the generic portion of the query content not specific to Office or Web.
	 * @return Query Content
	 * @throws SDKException
	 */
	String getCommonQueryContent() throws SDKException;

	/**
	 * Returns the Query Content for a specific Query Type
	 * @param queryType
	 * @return Query Content
	 * @throws SDKException
	 */
	String getTransitionalQueryContent(QueryTypeEnum queryType) throws SDKException;

	/**
	 * use this method to get the properties needed by the client
	 * @param property the state type to look up
	 * @return the value of the additional state of the given type
	 * @throws SDKException
	 */
	String getAdditionalState(String property) throws SDKException;
}
