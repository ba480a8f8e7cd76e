package com.torvevia.sdk.plugin.desktop.webi;

/**
 * The WEBI_PROMPT entries of a document's properties XML.
 */
public interface IWebiDocPrompts
{
	public IWebiDocPrompt add(String name);

	public void clear();

	public int count();

	public void delete(int index);

	public IWebiDocPrompt item(int index);
}
