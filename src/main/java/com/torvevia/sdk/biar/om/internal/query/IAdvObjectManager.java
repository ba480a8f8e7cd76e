/*
 * Adds query methods to the object manager interface, taking query text and returning an iterator
 * of managed objects.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;

/**
 * This is the IObjectManager interface extended to support
 * querying.
 */
public interface IAdvObjectManager extends IObjectManager 
{
	IManagedObjectIterator query(String query) throws OMException, com.torvevia.sdk.biar.om.internal.query.ParseException;
	/**
	 * Takes the same query text as the one-argument form, plus a toDeleted flag that each
	 * implementation interprets.
	 */
	IManagedObjectIterator query(String query, boolean toDeleted) throws OMException, com.torvevia.sdk.biar.om.internal.query.ParseException;

}
