package com.torvevia.sdk.plugin.desktop.webi;

import com.dranetor.sdk.exception.SDKException;

/**
 * A data provider of a document prompt.
 */
public interface IDataProvider
{
	public String getID() throws SDKException;

	public String getName() throws SDKException;
}
