package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * An output parameter of a web query.
 */
public interface IOutputParameter
{
    public String getName();

    public String getId();

    public String getValueType();
}
