package com.torvevia.sdk.plugin.desktop.webi;

/**
 * The WEBI_PROP entries of a document's properties XML, in document order.
 */
public interface IWebiDocProperties
{
	public IWebiDocProperty add(String name);

	public void clear();

	public int count();

	public void delete(int index);

	public IWebiDocProperty item(int index);

	public IWebiDocProperty itemByName(String name);
}
