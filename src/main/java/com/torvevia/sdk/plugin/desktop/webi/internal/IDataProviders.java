package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IDataProvider;

import java.util.List;

/**
 * The data providers of a document prompt.
 */
public interface IDataProviders extends List<IDataProvider>
{
	public IDataProvider add(String ID, String name);
}
