package com.torvevia.sdk.plugin.desktop.qaaws.internal;

/**
 * The values of an input prompt of a report part, before they are stored in its bag.
 */
public class InputPrompt
{
	private final String name;
	private final String id;
	private final String promptType;
	private final String valueType;
	private final boolean indexAware;

	public InputPrompt(String name, String id, String promptType, String valueType, boolean indexAware)
	{
		this.name = name;
		this.id = id;
		this.promptType = promptType;
		this.valueType = valueType;
		this.indexAware = indexAware;
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public String getPromptType()
	{
		return promptType;
	}

	public String getValueType()
	{
		return valueType;
	}

	public boolean getIndexAware()
	{
		return indexAware;
	}
}
