package com.torvevia.sdk.plugin.desktop.webi;

/**
 * The WEBI_DP entries of a document's properties XML.
 */
public interface IWebiDocDataProviders
{
	public IWebiDocDataProvider add(String name);

	public void clear();

	public int count();

	public void delete(int index);

	public IWebiDocDataProvider item(int index);
}
