package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;

import java.util.List;

/**
 * The prompts of a document's processing info.
 */
public interface IWebiPrompts extends List<IWebiPrompt>
{
	public IWebiPrompt add(String promptName);
}
