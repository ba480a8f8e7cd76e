package com.torvevia.sdk.plugin.desktop.qaaws;

import java.util.List;

/**
 * A context parameter of a web query and its values.
 */
public interface IContextParameter
{
    public String getName();

    public String getId();

    public String getPromptType();

    public List getValues();

    public String getValueType();
}
