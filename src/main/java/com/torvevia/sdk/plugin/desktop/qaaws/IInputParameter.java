package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * An input parameter of a web query.
 */
public interface IInputParameter
{
    public String getName();

    public String getId();

    public String getPromptType();

    public boolean getIndexAware();

    public String getValueType();
}
