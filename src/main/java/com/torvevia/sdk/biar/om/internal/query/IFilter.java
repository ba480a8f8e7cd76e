package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IView;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

// The 'Filter' interface is used to do the special filtering of the
// results of the query that the SQL text does not cover.
// This value is obtained thru Query.getFilter()
//
public interface IFilter 
{
	/**
	 * Applied to each record the SQL returns. The view lets an implementation read other records,
	 * such as parents.
	 */
	public abstract boolean accept(ObjectRecord record, IView view)
			throws OMException.StorageException;

	/**
	 * True when the filter accepts every record, so the SQL alone gives the result.
	 */
	public abstract boolean alwaysAccepts();
}
