package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The prompts of a web query that have lists of values.
 */
public interface IInputPromptLovParameters extends ISDKList
{
    public IInputPromptLovParameter add(String name);
}
