package com.torvevia.sdk.plugin.desktop.webi;

/**
 * One data provider of a document and its data source.
 */
public interface IWebiDocDataProvider
{
	public String getID();

	public void setID(String newId);

	public String getName();

	public void setName(String newName);

	public String getDataSourceID();

	public void setDataSourceID(String newID);

	public String getDataSourceName();

	public void setDataSourceName(String newName);
}
