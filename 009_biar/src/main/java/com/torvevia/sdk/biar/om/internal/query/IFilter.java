package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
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
	public abstract boolean accept(ObjectRecord record, IReadOnlyView view)
			throws OMException.StorageException;
}
