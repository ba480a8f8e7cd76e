/*
 * Declares a query in two parts, its tables and its where clause, both as strings.
 */
package com.torvevia.sdk.plugin.desktop.logicalgroup;

import com.dranetor.sdk.exception.SDKException;

/**
 * The ILogicalGroupQuery plugin API.
 */
public interface ILogicalGroupQuery
{
	public String getTables() throws SDKException;
	public String getWhereClause() throws SDKException;
}
