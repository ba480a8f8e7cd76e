package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import java.util.ArrayList;

/*
 * Simple class extending arraylist for holding importing info objects
 * this is used for setting up a list of objects to process imports.
 * For example, why we use an array of generic ids/cuids to retrieve
 * objects when they might not yet be on the system (the relationships
 * are in place, but the objects aren't imported yet).
 */
public class XMLImportInfoObjects extends ArrayList
{
	/**
	 * Elements added through add(String) are holders. Any other element fails the cast.
	 */
	public InfoObjectStructureHelper getHolder(int index)
	{
		return (InfoObjectStructureHelper)this.get(index);
	}
	
	/**
	 * Chosen over ArrayList.add for String arguments, so the list stores a holder instead of the
	 * bare cuid.
	 */
	public void add(String cuid)
	{
		this.add(new InfoObjectStructureHelper(cuid));
	}
}
