package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IConfigProperty plugin API, as its implementation offers.
 */
public interface IConfigProperty
{
}
