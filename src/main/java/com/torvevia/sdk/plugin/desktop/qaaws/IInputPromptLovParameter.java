package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * A web-query prompt and its lists of values.
 */
public interface IInputPromptLovParameter
{
    public String getName();

    public IInputLovParameters getInputLovParameters();
}
