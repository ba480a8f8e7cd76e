package com.torvevia.sdk.plugin.desktop.common;

/**
 * Named string values (an enterprise node's placeholders).
 */
public interface INameValuePairs
{
    String getValue(String name);
}
