package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.internal.db.IQueryDispatch;

/**
 * Compiles parsed queries for one table of an object store.
 */
public class QueryCompiler
{
	private final String m_table;

	public QueryCompiler(String table)
	{
		m_table = table;
	}

	/**
	 * The parsed query over this compiler's table. The store runs the result itself, so the
	 * dispatch is not kept.
	 */
	public Query compile(Query parsed, IQueryDispatch dispatch)
	{
		return parsed.from(m_table);
	}
}
