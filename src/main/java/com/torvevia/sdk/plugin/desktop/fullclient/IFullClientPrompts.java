package com.torvevia.sdk.plugin.desktop.fullclient;

import java.util.List;

/**
 * The prompts of a full-client document's processing info.
 */
public interface IFullClientPrompts extends List
{
    public IFullClientPrompt add(String promptName);
}
