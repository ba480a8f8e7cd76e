package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * A list of values of a web-query prompt.
 */
public interface IInputLovParameter
{
    public String getName();

    public String getId();

    public String getNestedLovID();

    public String getNestedName();
}
